package com.chinaums.jnsmartcity.activity.payCenter;

import static com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.setting.PaySettingActivity;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.thirdbiz.quickpay.PayCenterManager;
import com.csii.powerenter.PEEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import backend.CardArea;
import backend.PayArea;
import backend.StandInServer;

/**
 * A caller's order opens the cashier; one order is paid from the balance, another with the
 * bound debit card (SMS code and pay password; a wrong code is refused); the caller hears the result.
 * A paid order cannot pay again, and a Bundle without the merchant's sign is refused in the callback.
 * A merchant offering the dynamic kind: one order is paid from the balance (a wrong pay password refused),
 * another with the bound card after the channel and prepare calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    static final String PHONE = "13840000011";
    static final String MID = "898370153990001";
    final List<String> results = new ArrayList<>();

    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of the dialogs on show. */
    static String dialogText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append(texts(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }

    Bundle order(String merOrderId, String amount, boolean signed) {
        return order(MID, merOrderId, amount, signed);
    }

    Bundle order(String mid, String merOrderId, String amount, boolean signed) {
        Bundle b = new Bundle();
        b.putString(PayCenterManager.KEY_MERCHANTID, mid);
        b.putString(PayCenterManager.KEY_MERCHANTUSERID, "u-" + PHONE);
        b.putString(PayCenterManager.KEY_MERORDERID, merOrderId);
        b.putString(PayCenterManager.KEY_AMOUNT, amount);
        b.putString(PayCenterManager.KEY_NOTIFYURL, "http://127.0.0.1/notify");
        if (signed) {
            b.putString(PayCenterManager.KEY_SIGN, PayArea.merchantSign(mid, "u-" + PHONE, merOrderId, amount));
        }
        b.putBoolean(PayCenterManager.KEY_ISNEEDSHOWPAYCOMPLETEVIEW, true);
        return b;
    }

    /** The caller pays with the Bundle; the cashier it opens, once the order's detail is shown. */
    Intent lastCashierIntent;

    NewPayCenterActivity cashier(Activity caller, Bundle order) throws Exception {
        PayCenterManager.payWithPayCenter((com.chinaums.jnsmartcity.activity.base.BaseActivity) caller, order,
                (code, msg) -> results.add(code + " " + msg));
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        lastCashierIntent = shadowOf(caller).getNextStartedActivity();
        return open(lastCashierIntent);
    }

    /** The cashier for an order, once the order's detail is shown. */
    public static NewPayCenterActivity open(Intent intent) throws Exception {
        NewPayCenterActivity pay = Robolectric.buildActivity(NewPayCenterActivity.class, intent).setup().get();
        waitFor(() -> getString(pay, R.string.paycenter_pay_confirm).equals(text(pay, R.id.btn_confirm)));
        return pay;
    }

    static String getString(Activity a, int id) {
        return a.getString(id);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static final Map<View, Long> clickedAt = new WeakHashMap<>();

    /**
     * A tap, once no loading dialog covers the screen (a user can't tap through it, and an answer still
     * on its way would land on the page the tap leaves); the same view tapped again waits out its
     * one-second double-tap guard.
     */
    public static void click(Activity a, int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof DialogUtil.DialogProgressView && d.isShowing()));
        View v = a.findViewById(id);
        Long last = clickedAt.get(v); // a page kept for its return still throttles its views
        if (last != null) {
            Thread.sleep(Math.max(0, last + 1050 - System.currentTimeMillis()));
        }
        v.performClick();
        clickedAt.put(v, System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void typePin(Activity a, String pin) {
        ((PEEditText) a.findViewById(R.id.pay_password)).setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A certified user with pay password 123456 and a bound debit card (ICBC ..0029), signed in. */
    static StandInServer.User signedInWithDebitCard(String phone) throws Exception {
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, phone, "张三", "370802199001011234", "123456");
        Map<String, String> card = new HashMap<>();
        card.put("cardNo", "6222020000000000029");
        card.put("bankName", "中国工商银行");
        card.put("cardType", "01");
        card.put("phone", phone);
        List<Map<String, String>> cards = new ArrayList<>();
        cards.add(card);
        user.extra.put("cards", cards);
        PayArea.usePinKey(EncryptConstantDefine.PARA_OLD_N_CER.value());
        SignedIn.as(phone);
        return user;
    }

    /** Opens the pay modes and picks the entry showing this text. */
    public static void pickPayMode(NewPayCenterActivity pay, String shown) throws InterruptedException {
        click(pay, R.id.rl_payMode);
        waitFor(() -> pay.findViewById(R.id.lv_card_list) != null
                && ((ListView) pay.findViewById(R.id.lv_card_list)).getCount() > 1);
        ListView list = pay.findViewById(R.id.lv_card_list);
        shadowOf(list).populateItems();
        int found = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shown)) {
                found = i;
            }
        }
        assertTrue(found >= 0);
        shadowOf(list).performItemClick(found);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(pay, R.id.tv_default_paymode));
    }

    @Test
    public void payTwoOrdersByBalanceAndDebitCard() throws Exception {
        StandInServer.User user = signedInWithDebitCard(PHONE);
        Activity caller = Robolectric.buildActivity(PaySettingActivity.class).setup().get();

        // a caller's Bundle without the merchant's sign is refused at once
        PayCenterManager.payWithPayCenter((com.chinaums.jnsmartcity.activity.base.BaseActivity) caller,
                order("M-0", "100", false), (code, msg) -> results.add(code + " " + msg));
        assertEquals("1005 签名信息不能为空", results.remove(0));

        // order 1: the balance (500.00) covers 19.90 and is the default; the pay password pays it
        long before = PayArea.balanceOf(user);
        NewPayCenterActivity pay = cashier(caller, order("M-1", "1990", true));
        assertEquals(getString(pay, R.string.paycenter_account_balance), text(pay, R.id.tv_default_paymode));
        assertEquals("19.90" + getString(pay, R.string.paycenter_unit_rmb), text(pay, R.id.tv_amount));
        click(pay, R.id.btn_confirm);
        typePin(pay, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("0000 支付成功", results.remove(0));
        Intent done = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, done).setup().get();
        assertEquals("19.90", text(page, R.id.pay_amount));
        assertEquals(before - 1990, PayArea.balanceOf(user));
        // the same order opened again is refused by the server at payment
        NewPayCenterActivity again = open(lastCashierIntent);
        click(again, R.id.btn_confirm);
        typePin(again, "123456");
        waitFor(() -> dialogText().contains("订单已支付，请勿重复支付"));
        assertEquals(before - 1990, PayArea.balanceOf(user));
        ShadowDialog.getLatestDialog().dismiss();
        again.finish();
        // the merchant's order number is taken: the caller hears the server's refusal
        PayCenterManager.payWithPayCenter((com.chinaums.jnsmartcity.activity.base.BaseActivity) caller,
                order("M-1", "1990", true), (code, msg) -> results.add(code + " " + msg));
        waitFor(() -> !results.isEmpty());
        assertEquals("2000 商户订单号重复", results.remove(0));

        // order 2 with the debit card: the SMS code sent to the card's phone, a wrong one refused
        NewPayCenterActivity pay2 = cashier(caller, order("M-2", "4200", true));
        pickPayMode(pay2, "中国工商银行 0029");
        click(pay2, R.id.btn_confirm);
        smsSent(pay2); // the SMS page sends the code to the card's phone as it opens
        ((TextView) pay2.findViewById(R.id.ev_input_verifycode)).setText("000000");
        click(pay2, R.id.tv_confirm);
        typePin(pay2, "123456");
        waitFor(() -> dialogText().contains("短信验证码错误"));
        assertTrue(results.isEmpty());

        pay2.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(pay2, R.id.tv_getVerifyCode); // the SMS page as it was left: a new code asked for
        smsSent(pay2);
        ((TextView) pay2.findViewById(R.id.ev_input_verifycode)).setText(PayArea.paySmsCodeSentTo(PHONE));
        click(pay2, R.id.tv_confirm);
        typePin(pay2, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("0000 支付成功", results.remove(0));
        assertEquals("6222020000000000029", PayArea.order(findOrderId(pay2)).paidWith);

        // order 3 for exactly the balance left: the balance covers it, is the default and pays it
        long left = PayArea.balanceOf(user);
        shadowOf(caller).getNextStartedActivity(); // order 2's success page
        NewPayCenterActivity pay3 = cashier(caller, order("M-3", String.valueOf(left), true));
        assertEquals(getString(pay3, R.string.paycenter_account_balance), text(pay3, R.id.tv_default_paymode));
        click(pay3, R.id.btn_confirm);
        typePin(pay3, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("0000 支付成功", results.remove(0));
        assertEquals(0, PayArea.balanceOf(user));
    }

    @Test
    public void dynamicOrdersPaidByBalanceAndCard() throws Exception {
        StandInServer.User user = signedInWithDebitCard("13840000012");
        Activity caller = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        String dynamicMid = "898370153990003"; // offers 37|36-1|36-2

        // the balance (dynamic default "01") pays with the pay password; a wrong one is refused
        long before = PayArea.balanceOf(user);
        NewPayCenterActivity pay = cashier(caller, order(dynamicMid, "D-1", "1990", true));
        assertEquals(getString(pay, R.string.paycenter_account_balance), text(pay, R.id.tv_default_paymode));
        click(pay, R.id.btn_confirm);
        typePin(pay, "654321");
        waitFor(() -> dialogText().contains("支付密码错误"));
        assertEquals(before, PayArea.balanceOf(user));
        ShadowDialog.getLatestDialog().dismiss();
        typePin(pay, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("0000 支付成功", results.remove(0));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before - 1990, PayArea.balanceOf(user));

        // the bound card: its channel, the prepare with the pay password, then the pay
        NewPayCenterActivity pay2 = cashier(caller, order(dynamicMid, "D-2", "4200", true));
        pickPayMode(pay2, "中国工商银行 0029");
        click(pay2, R.id.btn_confirm);
        waitFor(() -> pay2.findViewById(R.id.pay_password) != null);
        typePin(pay2, "123456");
        waitFor(() -> !results.isEmpty());
        assertEquals("0000 支付成功", results.remove(0));
        assertEquals("6222020000000000029", PayArea.order(pay2.orderId).paidWith);
        assertEquals(before - 1990, PayArea.balanceOf(user));
    }

    /** Waits for the SMS code's countdown, then lets it run out. */
    static void smsSent(Activity pay) throws InterruptedException {
        waitFor(() -> !pay.findViewById(R.id.tv_getVerifyCode).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
    }

    static String findOrderId(NewPayCenterActivity pay2) {
        return pay2.orderId;
    }
}
