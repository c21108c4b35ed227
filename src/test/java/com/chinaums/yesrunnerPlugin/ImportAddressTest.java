/*
 * Checks that an address QR card can be carried from one customer to another through the scanner.
 * The owner adds an address, opens its card from the address book, and the test keeps the card's
 * bitmap. scanAt replays the scan on a given home: click scan, build the capture activity from the
 * for-result intent, feed it the bitmap, and hand its result back to the home. sendOpened drains
 * the home's queue of started intents, looking for the parcel screen. Constants.customerId is
 * global and set by each startFromHost, so each id is read right after its own start.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.AddressActivity;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.MipcaActivityCapture;
import com.chinaums.yesrunnerPlugin.activity.SendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * One customer shows the QR card of an address from the address book; another scans it with the
 * home's scan button and a new parcel opens with that address as the sender. Scanned by someone not
 * logged in, the code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportAddressTest {

    @Test
    public void scannedAddressCardFillsTheSender() throws Exception {
        // Granted before any scanner starts, since both scans below set up the capture activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String ownerPhone = ExpressHost.newCustomer();
        MainPluginActivity ownerHome = ExpressHost.startFromHost(ownerPhone).get();
        // Read at once, because the later startFromHost calls overwrite Constants.customerId.
        String owner = Constants.customerId;
        ExpressHost.addAddress(ownerHome, owner, "尤一", ownerPhone, "山东省", "370", "济南市", "370100", "历下区", "3701000001", "泉城路9号");
        ownerHome.findViewById(R.id.ll_address_top_btn).performClick();
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, shadowOf(ownerHome).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) book.findViewById(R.id.listView_logistics);
        // The address list loads asynchronously; waiting for exactly one row also shows that the
        // added address is the only one.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter, so its QR area can be clicked without
        // the ListView laying it out.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_qrCode).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrCode)).getDrawable()).getBitmap();

        // not logged in: refused
        MainPluginActivity stranger = ExpressHost.startHome("", "").get();
        scanAt(stranger, code);
        assertEquals("还未登录，请先登录", ExpressHost.toast());
        // sendOpened empties the queue here and returns null, so any intent started earlier is
        // discarded as well.
        assertNull(sendOpened(stranger));

        String friendPhone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(friendPhone).get();
        String friend = Constants.customerId;
        scanAt(home, code);
        Intent[] send = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since locals captured
        // by a lambda must be effectively final.
        waitFor(() -> (send[0] = sendOpened(home)) != null);
        // The home's progress dialog, read by reflection, must already be dismissed once the
        // parcel screen has been started.
        assertFalse(ReflectionHelpers.<Dialog>getField(home, "progress").isShowing());
        SendActivity parcel = Robolectric.buildActivity(SendActivity.class, send[0]).setup().get();
        assertEquals("尤一", ((TextView) parcel.findViewById(R.id.tv_sender_name)).getText().toString());
    }

    /** The new parcel the home opened, if any. */
    private static Intent sendOpened(MainPluginActivity home) {
        // Each call pops intents until it finds one for SendActivity; intents for other screens
        // are consumed and lost, so a later call cannot see them.
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (SendActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The home's scan button, the camera held before the code. */
    private static void scanAt(MainPluginActivity home, Bitmap code) throws Exception {
        home.findViewById(R.id.ll_scan_top_btn).performClick();
        // The scan button starts the capture for a result; the intent is kept so the result can be
        // routed back to that same request.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        ExpressHost.scan(scanner, code);
        // receiveResult matches on the request intent and delivers the scanner's result code and
        // data to the home, as if the scanner had finished.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
