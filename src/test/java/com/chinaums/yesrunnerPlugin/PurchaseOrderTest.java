package com.chinaums.yesrunnerPlugin;

import static com.chinaums.yesrunnerPlugin.ExpressHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.activity.PurchaseOrderPluginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the home's purchase button, fill the shop, contact, phone and address; the form asks
 * for the region when it is missing, then shows the details to confirm and sends them; the
 * backend answers with an order id and the screen closes. Two orders, their regions picked on the
 * wheel (its first entry, then 山东省), reach the shop with the region's names before the street.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    @Test
    public void purchaseOrdersAreSentAfterTheRegionIsChosen() throws Exception {
        MainPluginActivity home = ExpressHost.startFromHost(ExpressHost.newCustomer()).get();
        for (String province : new String[]{null, "山东省"}) {
            order(home, province);
        }
    }

    private static void order(MainPluginActivity home, String province) throws Exception {
        home.findViewById(R.id.ll_purchase_order).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseOrderPluginActivity.class.getName(), opened.getComponent().getClassName());
        PurchaseOrderPluginActivity form = Robolectric.buildActivity(PurchaseOrderPluginActivity.class, opened).setup().get();

        ((EditText) form.findViewById(R.id.et_merchantNo_purchase)).setText("898370100001");
        ((EditText) form.findViewById(R.id.et_merchant_name_purchase)).setText("泉城便利店");
        ((EditText) form.findViewById(R.id.et_contacs_purchase)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone1_purchase)).setText("13870000003");
        ((EditText) form.findViewById(R.id.et_details_address_purchase)).setText("泉城路1号");

        // the mistake: no region chosen
        form.findViewById(R.id.btn_submit_purchase).performClick();
        assertEquals("请选择配送地区", ExpressHost.toast());

        form.findViewById(R.id.et_address_purchase).performClick();
        ExpressToolsQuoteTest.pickAndConfirm(form, province);
        String region = ((TextView) form.findViewById(R.id.et_address_purchase)).getText().toString();
        assertFalse(region.isEmpty());

        form.findViewById(R.id.btn_submit_purchase).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String shown = ExpressHost.texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("联系人：王五") && shown.contains("联系方式：13870000003")
                && shown.contains("地址：" + region + "泉城路1号"));
        confirm.findViewById(R.id.btn_sure).performClick();
        waitFor(form::isFinishing);
        assertTrue(form.isFinishing());
        List<String> received = ExpressHost.backend().purchaseAddressesOf(Constants.customerId);
        assertEquals(region + "泉城路1号", received.get(received.size() - 1));
    }
}
