package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.QuickPayInputPasswordActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.PpPayBackend;

/**
 * P2: a merchant app pays an order through QuickPayService (mode 2); with one bound card (listed with the
 * quick-pay balance) the quick-pay dialog shows the order amount, the pay password confirms it (a wrong one is
 * refused), the order is paid on the stand-in and the caller's callback gets "success".
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @Test
    public void payAMerchantOrderWithABoundCard() throws Exception {
        PpPay.server();
        String phone = "13860000070";
        PpPayBackend.opened(phone, "246135", PpPay.DEVICE, "6222020000000070");
        AtomicReference<Bundle> result = new AtomicReference<>();
        QuickPayService service = Robolectric.buildService(QuickPayService.class).create().get();
        Bundle order = PpPay.merchant(phone, "50000", "2");
        service.pay(order, result::set);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        DialogQuickPayActivity quick = PpPay.next(welcome, DialogQuickPayActivity.class);
        PpPay.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.amount) != null
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).getText().toString().contains("500"));
        Dialog pay = ShadowDialog.getLatestDialog();

        for (String pin : new String[]{"000000", "246135"}) {
            pay.findViewById(R.id.bt_confirm_to_pay).performClick();
            PpPay.idle();
            QuickPayInputPasswordActivity pwd = PpPay.next(quick, QuickPayInputPasswordActivity.class);
            PpPay.keypad(pwd, pin + "K");
            PpPay.returnResult(quick, pwd);
            if (pin.equals("000000")) {
                PpPay.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(PpPay.texts(refused.getWindow().getDecorView()), PpPay.texts(refused.getWindow().getDecorView()).contains("支付密码错误"));
                refused.dismiss();
                assertEquals("0", orderState(order));
            }
        }
        PpPay.until(() -> "1".equals(orderState(order)));
        assertEquals("1", orderState(order));
        Dialog success = ShadowDialog.getLatestDialog();
        success.cancel();
        PpPay.idle();
        Intent toService;
        while ((toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (toService.hasExtra("pay_result")) {
                Robolectric.buildService(QuickPayService.class, toService).create().startCommand(0, 1);
            }
        }
        assertEquals("success", result.get().getString("resultStatus"));
    }

    private static String orderState(Bundle order) {
        PpPayBackend.Order o = PpPayBackend.orderOfMerchant(order.getString("merOrderId"));
        return o == null ? "" : o.state;
    }
}
