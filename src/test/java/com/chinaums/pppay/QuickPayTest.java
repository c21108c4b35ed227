/*
 * Drives the quick-pay flow end to end against the in-process backend. Each test calls
 * PpPay.server to reset the plug-in and point it at the backend, then seeds an opened account with
 * PpPayBackend.opened and hands a merchant bundle to QuickPayService.pay. It then builds the
 * WelcomeActivity that the service started and follows it to DialogQuickPayActivity, whose pay
 * dialog is found through ShadowDialog once its views are filled. Network answers arrive on other
 * threads, so every check polls with PpPay.until. Payment is judged from the backend's order
 * record, read back by merOrderId through orderState, and from what reaches the caller's callback.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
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
 * A merchant app pays an order through QuickPayService (mode 2); with one bound card (listed with the
 * quick-pay balance) the quick-pay dialog shows the order amount, the pay password confirms it (a wrong one is
 * refused), the order is paid on the stand-in and the caller's callback gets "success". Mode 5 pays the merchant's
 * placed order: without a chosen coupon the dialog shows the full amount and that is what is charged.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @Test
    public void payAMerchantOrderWithABoundCard() throws Exception {
        // server() must run before anything else: it drops receivers and pending requests left by
        // an earlier test and sets the front host and port.
        PpPay.server();
        String phone = "13860000070";
        // One bound card; 246135 is the pay password confirmWithPin must type for the order to go
        // through.
        PpPayBackend.opened(phone, "246135", PpPay.DEVICE, "6222020000000070");
        AtomicReference<Bundle> result = new AtomicReference<>();
        QuickPayService service = Robolectric.buildService(QuickPayService.class).create().get();
        // Amounts are in cents: "50000" is shown as 500, which is why the wait below looks for
        // "500" in the amount view.
        Bundle order = PpPay.merchant(phone, "50000", "2");
        // The callback only stores the bundle; result stays null until the pay_result intent is
        // delivered at the end.
        service.pay(order, result::set);

        // pay() starts the page from the application context, so its intent is taken from the
        // application's shadow, not from an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        DialogQuickPayActivity quick = PpPay.next(welcome, DialogQuickPayActivity.class);
        // The latest dialog must both carry R.id.amount and show the amount; any other dialog
        // shown earlier fails the first check.
        PpPay.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.amount) != null
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.amount)).getText().toString().contains("500"));
        Dialog pay = ShadowDialog.getLatestDialog();

        // A wrong password first; the refusal must be closed before the same dialog is confirmed
        // again.
        PpPay.confirmWithPin(quick, pay, "000000");
        PpPay.closeWrongPinRefusal();
        // orderState answers "" when no order exists, so "0" proves the order was created and is
        // still unpaid.
        assertEquals("0", orderState(order));
        PpPay.confirmWithPin(quick, pay, "246135");
        PpPay.until(() -> "1".equals(orderState(order)));
        assertEquals("1", orderState(order));
        // The success dialog is recognised by its toast content view; cancelling it lets the flow
        // send its result.
        PpPay.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_content_textview) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        success.cancel();
        PpPay.idle();
        Intent toService;
        // The result travels to QuickPayService as a started-service intent with a pay_result
        // extra; Robolectric does not run it, so each such intent is fed to a new service's
        // startCommand, after which result holds the callback's bundle.
        while ((toService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (toService.hasExtra("pay_result")) {
                Robolectric.buildService(QuickPayService.class, toService).create().startCommand(0, 1);
            }
        }
        assertEquals("success", result.get().getString("resultStatus"));
    }

    /** a wrong pay password is refused; the user picks "re-enter" on the refusal, types the right one and the order is paid */
    @Test
    public void reEnterThePasswordAfterAWrongOne() throws Exception {
        PpPay.server();
        String phone = "13860000072";
        PpPayBackend.opened(phone, "246135", PpPay.DEVICE, "6222020000000072");
        // 3000 cents, that is 30.00.
        Bundle order = PpPay.merchant(phone, "3000", "2");
        Robolectric.buildService(QuickPayService.class).create().get().pay(order, r -> { });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        DialogQuickPayActivity quick = PpPay.next(welcome, DialogQuickPayActivity.class);
        PpPay.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm_to_pay) != null);

        PpPay.confirmWithPin(quick, ShadowDialog.getLatestDialog(), "000000");
        PpPay.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The negative button is the re-enter choice; it opens a fresh password page instead of
        // ending the flow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PpPay.idle();
        // A second password page is awaited from quick; the first was already handed back by
        // confirmWithPin.
        QuickPayInputPasswordActivity pwd = PpPay.next(quick, QuickPayInputPasswordActivity.class);
        PpPay.keypad(pwd, "246135K");
        PpPay.returnResult(quick, pwd);
        PpPay.until(() -> "1".equals(orderState(order)));
        assertEquals("1", orderState(order));
    }

    /** mode 5: the merchant's own order (placed at the front server) is paid; no coupon chosen, so no discount */
    @Test
    public void payAPlacedOrderInFull() throws Exception {
        PpPay.server();
        String phone = "13860000071";
        PpPayBackend.opened(phone, "246135", PpPay.DEVICE, "6222020000000071", "6217000000000071");
        // The bill is placed on the backend first, and its orderId goes into the bundle so that
        // mode 5 pays that very order.
        PpPayBackend.Order placed = PpPayBackend.bill("1200", "泉城超市");
        Bundle order = PpPay.merchant(phone, "1200", "5");
        order.putString("orderId", placed.orderId);
        Robolectric.buildService(QuickPayService.class).create().get().pay(order, r -> { });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        DialogQuickPayActivity quick = PpPay.next(welcome, DialogQuickPayActivity.class);
        PpPay.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result_amount) != null
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result_amount)).getText().length() > 0);
        Dialog pay = ShadowDialog.getLatestDialog();
        String shown = ((android.widget.TextView) pay.findViewById(R.id.tv_pay_result_amount)).getText().toString();
        // 1200 cents shows as 12.00; with no coupon chosen, the full amount is what is charged.
        assertEquals("12.00", shown);

        PpPay.confirmWithPin(quick, pay, "246135");
        // The test polls placed itself because the backend updates this same Order object when the
        // order is paid.
        PpPay.until(() -> "1".equals(placed.state));
        assertEquals("1200", placed.payAmt);
    }

    /**
     * Returns "" when the backend holds no order for that merOrderId yet, so until() simply keeps
     * waiting.
     */
    private static String orderState(Bundle order) {
        PpPayBackend.Order o = PpPayBackend.orderOfMerchant(order.getString("merOrderId"));
        return o == null ? "" : o.state;
    }
}
