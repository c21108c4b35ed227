/*
 * Tracks waybills through the query page in three ways: typed after choosing a company, scanned
 * from a generated QR picture, and reopened from the page's local history. Two customers each
 * place an order, and different courier calls leave the two orders in different states, which the
 * tracking pages then show. The details helper catches the WaybillDateilsActivity that a page
 * starts and returns all of its visible text. It also stores that page in lastPage, which the
 * final step uses to click a tracking row. The scan from the home is given a different company and
 * must be refused.
 */
package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.MipcaActivityCapture;
import com.chinaums.yesrunnerPlugin.activity.QueryActivity;
import com.chinaums.yesrunnerPlugin.activity.QueryExpressCompanyActivity;
import com.chinaums.yesrunnerPlugin.activity.WaybillDateilsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the home's query bar a waybill is tracked typed (after picking its company) and scanned
 * (the camera sees its QR code); both stay in the local history, which a new query page lists and
 * opens. An unknown number, an empty field and a scan at the home with another company are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class WaybillQueryTest {

    @Test
    public void waybillTypedScannedAndFromHistory() throws Exception {
        String phone = ExpressHost.newCustomer();
        MainPluginActivity home = ExpressHost.startFromHost(phone).get();
        String customer = Constants.customerId;
        String mine = ExpressHost.placeOrder(home, customer, "周一", "吴二", false);
        // The second order belongs to another new customer, so the query page must find a waybill
        // that is not the signed-in customer's.
        String theirs = ExpressHost.placeOrder(home, ExpressHost.newCustomer(), "郑三", "王四", false);
        ExpressHost.courier(mine, 2);
        ExpressHost.courier(theirs, 1);
        String mineNo = ExpressHost.backend().waybillNo(mine);
        String theirNo = ExpressHost.backend().waybillNo(theirs);

        home.findViewById(R.id.rl_query_layout).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class, opened).setup().get();
        EditText number = (EditText) query.findViewById(R.id.et_order_query);

        // mistakes: nothing typed, then a number nobody has
        query.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入运单号", ExpressHost.toast());
        // No waybill has this number, so the server's refusal toast is awaited.
        number.setText("102999999999");
        query.findViewById(R.id.btn_query).performClick();
        waitFor(() -> "运单不存在".equals(ExpressHost.toast()));
        assertEquals("运单不存在", ExpressHost.toast());

        // the company, then the number typed
        query.findViewById(R.id.ll_logistics_query).performClick();
        Intent pick = shadowOf(query).getNextStartedActivityForResult().intent;
        QueryExpressCompanyActivity companies = Robolectric.buildActivity(QueryExpressCompanyActivity.class, pick).setup().get();
        ((EditText) companies.findViewById(R.id.et_search_company)).setText("中通");
        ListView rows = (ListView) companies.findViewById(R.id.lv_express_company);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        shadowOf(query).receiveResult(pick, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals("中通快递", ((TextView) query.findViewById(R.id.tv_logistics_name_query)).getText().toString());
        number.setText(mineNo);
        query.findViewById(R.id.btn_query).performClick();
        String shown = details(query);
        // The tracking text must include the courier's phone, and the last step of the test dials
        // that same number.
        assertTrue(shown, shown.contains(mineNo) && shown.contains("快递员已揽件") && shown.contains("13870008801"));

        // the other waybill scanned
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        query.findViewById(R.id.iv_scan).performClick();
        Intent scanIntent = shadowOf(query).getNextStartedActivityForResult().intent;
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scanIntent).setup().get();
        // ExpressHost.scan feeds the capture activity a QR picture that encodes the other order's
        // waybill number.
        ExpressHost.scan(scanner, ExpressHost.qrPicture(theirNo));
        shadowOf(query).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        shown = details(query);
        assertTrue(shown, shown.contains(theirNo) && shown.contains("已接单"));

        // a new query page lists both from its history, newest first, and opens them
        QueryActivity again = Robolectric.buildActivity(QueryActivity.class, opened).setup().get();
        ListView history = (ListView) again.findViewById(R.id.lv_order_query);
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(ExpressHost.texts(history.getAdapter().getView(0, null, history)).contains(theirNo));
        history.performItemClick(null, 1, 1);
        // This details call also sets lastPage to the typed waybill's tracking page.
        assertTrue(details(again).contains(mineNo));

        // scanned at the home with a company that is not the waybill's: not found
        home.findViewById(R.id.ll_scan_top_btn).performClick();
        Intent homeScan = shadowOf(home).getNextStartedActivityForResult().intent;
        scanner = Robolectric.buildActivity(MipcaActivityCapture.class, homeScan).setup().get();
        ExpressHost.scan(scanner, ExpressHost.qrPicture(mineNo));
        shadowOf(home).receiveResult(homeScan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // After the scan result, the home asks for a company. Picking one that is not the
        // waybill's gives the not-found toast.
        pick = shadowOf(home).getNextStartedActivityForResult().intent;
        companies = Robolectric.buildActivity(QueryExpressCompanyActivity.class, pick).setup().get();
        ((EditText) companies.findViewById(R.id.et_search_company)).setText("圆通");
        ListView other = (ListView) companies.findViewById(R.id.lv_express_company);
        waitFor(() -> other.getAdapter().getCount() == 1);
        other.performItemClick(null, 0, 0);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        waitFor(() -> "运单号不存在".equals(ExpressHost.toast()));
        assertEquals("运单号不存在", ExpressHost.toast());

        // a tracking entry with the courier's phone calls the courier
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // lastPage still holds the page from the history lookup. Its row 1 is expected to be the
        // entry that carries the courier's phone.
        ListView track = (ListView) lastPage.findViewById(R.id.lv_waybill);
        track.performItemClick(null, 1, 1);
        assertEquals("tel:13870008801", shadowOf(lastPage).getNextStartedActivity().getDataString());
    }

    /**
     * Set by details to the most recently opened tracking page.
     */
    private WaybillDateilsActivity lastPage;

    /** The tracking page the query page opened, as shown. */
    private String details(Activity from) throws Exception {
        // A one-element holder for the lambda. Each poll takes the next started intent and skips
        // any intent that is not for the tracking page.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && WaybillDateilsActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        assertTrue("no tracking page opened", next[0] != null);
        WaybillDateilsActivity page = Robolectric.buildActivity(WaybillDateilsActivity.class, next[0]).setup().get();
        lastPage = page;
        ListView track = (ListView) page.findViewById(R.id.lv_waybill);
        // Collects the window's text plus each row built straight from the adapter, so rows that
        // are not laid out are included too.
        StringBuilder sb = new StringBuilder(ExpressHost.texts(page.getWindow().getDecorView()));
        for (int i = 0; i < track.getAdapter().getCount(); i++) {
            sb.append(ExpressHost.texts(track.getAdapter().getView(i, null, track)));
        }
        return sb.toString();
    }
}
