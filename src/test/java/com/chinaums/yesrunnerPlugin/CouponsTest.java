/*
 * Checks the send screen's coupon popup against a fresh customer's coupons from the backend. The
 * popup should list two usable coupons, a confirm with nothing chosen should change nothing, and a
 * choice at position 1 should set the label. The unusable list is then reached from a link in a
 * popup row. The popup is looked up through ShadowDialog each time it is opened, and a field read
 * through reflection tells the test when the coupons have loaded.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.NotAvailableActivity;
import com.chinaums.yesrunnerPlugin.activity.SendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The send screen's coupon popup lists the customer's usable coupons; confirming without a
 * choice keeps the label, choosing one shows its amount; the popup's link opens the unusable ones
 * (used and expired).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void pickACouponAndSeeTheUnusableOnes() throws Exception {
        MainPluginActivity home = ExpressHost.startFromHost(ExpressHost.newCustomer()).get();
        home.findViewById(R.id.ll_send_top_btn).performClick();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The coupon adapter is assigned only when the coupon answer arrives, so while the field
        // is null the popup would have no data.
        waitFor(() -> ReflectionOf.couponsLoaded(send));

        TextView label = (TextView) send.findViewById(R.id.tv_coupon_fs);
        // The label is kept so the confirm with no choice can be compared against it.
        String before = label.getText().toString();
        send.findViewById(R.id.tv_coupon_fs).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = (ListView) popup.findViewById(R.id.lv_coupon_dialog);
        assertEquals(2, list.getAdapter().getCount());
        // the mistake: confirming with no coupon chosen changes nothing
        popup.findViewById(R.id.tv_sure_dialog_coupon).performClick();
        assertEquals(before, label.getText().toString());

        send.findViewById(R.id.tv_coupon_fs).performClick();
        // The dialog is taken anew from the latest one, since the second tap may show a different
        // popup than the first.
        popup = ShadowDialog.getLatestDialog();
        list = (ListView) popup.findViewById(R.id.lv_coupon_dialog);
        // Position 1 is the coupon whose amount, three yuan, the label then shows.
        list.performItemClick(null, 1, 1);
        popup.findViewById(R.id.tv_sure_dialog_coupon).performClick();
        assertEquals("3元优惠券", label.getText().toString());

        // Row 1 is built from the popup's adapter because that row carries the link to the
        // unusable coupons.
        View last = list.getAdapter().getView(1, null, list);
        last.findViewById(R.id.tv_see_not_available).performClick();
        Intent opened = shadowOf(send).getNextStartedActivity();
        assertEquals(NotAvailableActivity.class.getName(), opened.getComponent().getClassName());
        NotAvailableActivity unusable = Robolectric.buildActivity(NotAvailableActivity.class, opened).setup().get();
        ListView shown = (ListView) unusable.findViewById(R.id.lv_coupon);
        // The unusable list loads asynchronously; two entries are expected, one used and one
        // expired.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        String texts = ExpressHost.texts(shown.getAdapter().getView(0, null, shown))
                + ExpressHost.texts(shown.getAdapter().getView(1, null, shown));
        // The new-customer coupon is still usable, so it must not appear among the unusable ones.
        assertTrue(texts, texts.contains("首单优惠券") && texts.contains("限时优惠券") && !texts.contains("新人寄件券"));
    }

    /**
     * Reads the send screen's private couponAdapter field through Robolectric's reflection helper.
     */
    private static final class ReflectionOf {
        static boolean couponsLoaded(SendActivity send) {
            return org.robolectric.util.ReflectionHelpers.getField(send, "couponAdapter") != null;
        }
    }
}
