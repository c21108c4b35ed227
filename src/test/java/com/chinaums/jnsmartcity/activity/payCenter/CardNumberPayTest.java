/*
 * Pays orders through the cashier's card-number mode with a debit card that is not bound.
 * cardNumberPay drives the cashier to the card-number input page and records that cashier in
 * lastPay, which later checks read for the order id. type, tapDialogButton and find fill fields
 * and answer dialogs, and each one drains the main looper. The first test pays one order and then
 * pays a second one, for another merchant, with the card picked from the history. The second test
 * checks that changing the phone does not add a duplicate card to the history, while a new card is
 * added.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import static com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest.waitFor;
import static com.chinaums.jnsmartcity.activity.payCenter.CashierTest.click;
import static com.chinaums.jnsmartcity.activity.payCenter.CashierTest.dialogText;
import static com.chinaums.jnsmartcity.activity.payCenter.CashierTest.text;
import static com.chinaums.jnsmartcity.activity.payCenter.CashierTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.chinaums.thirdbiz.quickpay.PayCenterManager;
import com.csii.powerenter.PEEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.CardArea;
import backend.PayArea;
import backend.StandInServer;

/**
 * Card-number path: the cashier's "卡号支付" row pays an order with a debit card that is not
 * bound (SMS code to the typed phone and the pay password; a wrong code is refused), remembers the
 * card, and lists it in the card history for the next order.
 */
@RunWith(RobolectricTestRunner.class)
public class CardNumberPayTest {

    /**
     * The signed-in account's phone; CARD_PHONE is the different phone typed for the card, and it
     * shows masked as 138****0032.
     */
    static final String PHONE = "13841000031";
    static final String CARD_PHONE = "13841000032";
    /**
     * A 16-digit card number; its last four digits, 1234, are what the history row shows.
     */
    static final String CARD = "6222020000001234";

    /** The cashier for an order with the card-number mode picked, and the screen its confirm opens. */
    static NewPayCenterActivity lastPay;

    /**
     * Opens the cashier for the order, picks 卡号支付 and confirms. It asserts that the card-number
     * input page was started, then builds that page. lastPay is overwritten on every call, so
     * lastPay.orderId always refers to the most recent order.
     */
    static CardNumberPaymentActivity cardNumberPay(CashierTest c, Activity caller, Bundle order) throws Exception {
        NewPayCenterActivity pay = c.cashier(caller, order);
        lastPay = pay;
        CashierTest.pickPayMode(pay, "卡号支付");
        click(pay, R.id.btn_confirm);
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(CardNumberPaymentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardNumberPaymentActivity.class, next).setup().get();
    }

    /**
     * Sets the text directly and then idles the main looper, so that work the page posts in
     * reaction (such as enabling 下一步) has run before the next assertion.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the dialog on show. */
    static void tapDialogButton(String word) {
        // Only the most recently shown dialog is searched, so a dialog opened underneath it cannot
        // be tapped this way.
        Dialog d = ShadowDialog.getLatestDialog();
        View b = find(d.getWindow().getDecorView(), word);
        // find returns null when no button has exactly this text, and this line then throws a
        // NullPointerException that fails the test.
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String word) {
        // Matches the whole text exactly, through contentEquals, and does not check visibility.
        // The search is depth-first and returns the first match.
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), word);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void payByCardNumberAndFindItInHistory() throws Exception {
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, PHONE, "李四", "370802199202021234", "123456");
        // Selects the key the pay area uses for pay passwords, before any password is typed.
        PayArea.usePinKey(EncryptConstantDefine.PARA_OLD_N_CER.value());
        SignedIn.as(PHONE);
        // Any BaseActivity can start the pay flow; this settings page only serves as the host
        // whose started activities are inspected.
        Activity caller = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        CashierTest c = new CashierTest();

        CardNumberPaymentActivity input = cardNumberPay(c, caller, c.order("N-1", "2350", true));
        type(input, R.id.et_cardphone, CARD_PHONE);
        // Nine digits, "6222 0200 0" with its spaces, are too few, so the next button must stay
        // disabled.
        type(input, R.id.et_card_number, "6222 0200 0");
        assertFalse(input.findViewById(R.id.tv_next).isEnabled()); // a card number too short
        type(input, R.id.et_card_number, CARD);
        assertTrue(input.findViewById(R.id.tv_next).isEnabled());
        click(input, R.id.tv_next);
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        // The card is already saved in the history when the input page moves on, before any
        // payment is made.
        assertEquals(Collections.singletonList(CARD), PayArea.cardHistoryOf(user));
        CardNumberPaymentConfirmActivity confirm = Robolectric.buildActivity(CardNumberPaymentConfirmActivity.class,
                shadowOf(input).getNextStartedActivity()).setup().get();

        // debit card: the SMS code sent to the typed phone and the pay password; a wrong code is refused
        click(confirm, R.id.tv_getVerifyCode);
        // The prompt masks the typed card phone, not the account phone, keeping its first three
        // and last four digits.
        waitFor(() -> text(confirm, R.id.input_verifycode_prompt).equals("短信已发送至138****0032的手机"));
        type(confirm, R.id.ev_sms, "000000");
        ((PEEditText) confirm.findViewById(R.id.ev_pwd)).setText("123456");
        click(confirm, R.id.tv_next);
        waitFor(() -> dialogText().contains("短信验证码错误"));
        tapDialogButton("知道了");
        type(confirm, R.id.ev_sms, PayArea.paySmsCodeSentTo(CARD_PHONE));
        ((PEEditText) confirm.findViewById(R.id.ev_pwd)).setText("123456");
        click(confirm, R.id.tv_next);
        waitFor(() -> dialogText().contains("支付成功"));
        tapDialogButton("知道了");
        // The callback records "code message"; remove(0) empties the list, so the next order's
        // result is read alone.
        assertEquals("0000 支付成功", c.results.remove(0));
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(CARD, PayArea.order(lastPay.orderId).paidWith);

        // the next order, of a merchant with dynamic card-number pay: the card typed before is in the
        // history, fills the fields when picked, and pays (channel, SMS code, prepare, pay)
        Bundle order2 = c.order("N-2", "1200", true);
        // The new merchant id also needs a new sign, because the sign is computed over the
        // merchant id, the user id, the order id and the amount.
        order2.putString(PayCenterManager.KEY_MERCHANTID, "898370153990002");
        order2.putString(PayCenterManager.KEY_SIGN,
                PayArea.merchantSign("898370153990002", "u-" + CashierTest.PHONE, "N-2", "1200"));
        CardNumberPaymentActivity again = cardNumberPay(c, caller, order2);
        click(again, R.id.iv_card_history);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent toHistory = shadowOf(again).getNextStartedActivity();
        CardHistoryActivity history = Robolectric.buildActivity(CardHistoryActivity.class, toHistory).setup().get();
        ListView cards = history.findViewById(R.id.lv_card_history);
        // The ListView creates no child views in tests until populateItems runs, and getChildAt(0)
        // needs them.
        shadowOf(cards).populateItems();
        assertEquals(1, cards.getCount());
        // texts puts "|" after each TextView: the bank name with the last four digits, the masked
        // phone, and an empty third field.
        assertEquals("工商银行 ( 1234 )|138****0032|", texts(cards.getChildAt(0)));
        shadowOf(cards).performItemClick(0);
        // The history page's result is handed to the input page by hand, because here a finished
        // activity does not return it by itself.
        shadowOf(again).receiveResult(toHistory, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows the number in groups separated by spaces, so the spaces are removed
        // before the comparison.
        assertEquals(CARD, text(again, R.id.et_card_number).replace(" ", ""));
        click(again, R.id.tv_next);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        CardNumberPaymentConfirmActivity confirm2 = Robolectric.buildActivity(CardNumberPaymentConfirmActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        click(confirm2, R.id.tv_getVerifyCode);
        waitFor(() -> confirm2.findViewById(R.id.input_verifycode_prompt).isShown());
        type(confirm2, R.id.ev_sms, PayArea.paySmsCodeSentTo(CARD_PHONE));
        ((PEEditText) confirm2.findViewById(R.id.ev_pwd)).setText("123456");
        click(confirm2, R.id.tv_next);
        waitFor(() -> dialogText().contains("支付成功"));
        tapDialogButton("知道了");
        assertEquals("0000 支付成功", c.results.remove(0));
        assertEquals(CARD, PayArea.order(lastPay.orderId).paidWith);
        // Picking the saved card again leaves the history at one entry.
        assertEquals(Collections.singletonList(CARD), PayArea.cardHistoryOf(user));
    }

    @Test
    public void aCardTypedAfterAPhoneChangeIsAddedToTheHistory() throws Exception {
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, "13841000033", "李四", "370802199202021234", "123456");
        SignedIn.as("13841000033");
        Activity caller = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        CashierTest c = new CashierTest();
        CardNumberPaymentActivity input = cardNumberPay(c, caller, c.order("N-3", "100", true));
        // the card saved, then its phone changed, then back again on the same page for another card
        for (String[] typed : new String[][] {{CARD, CARD_PHONE}, {CARD, "13841000034"}, {"6228480000005678", CARD_PHONE}}) {
            type(input, R.id.et_cardphone, typed[1]);
            type(input, R.id.et_card_number, typed[0]);
            click(input, R.id.tv_next);
            waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
            // Consumes the started Intent, so that the next pass's peek waits for a fresh start
            // instead of seeing this one.
            shadowOf(input).getNextStartedActivity();
        }
        // CARD appears once even though it was submitted twice with different phones, and the new
        // card follows it.
        assertEquals(java.util.Arrays.asList(CARD, "6228480000005678"), PayArea.cardHistoryOf(user));
    }
}
