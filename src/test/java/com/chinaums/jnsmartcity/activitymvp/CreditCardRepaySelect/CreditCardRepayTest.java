/*
 * Seeds a certified user with two cards on StandInServer, one of type "01" and one of type "02",
 * signs in and opens the repayment select list. First, the "02" card's row opens its reminder
 * screen: "." is refused as a malformed amount, then 1200.00 is accepted and stored as "120000".
 * Next, the same rows choose the receiving and the paying card. The repayment screen refuses an
 * empty amount and 6000, then accepts 300.50 once the pay password is typed. The server's reminder
 * map then reads repaidAmount "30050" and invoiceAmount 120000 − 30050 = 89950.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect;

import static com.chinaums.jnsmartcity.activity.home.UmsPayCodeTest.waitFor;
import static com.chinaums.jnsmartcity.activity.payCenter.CashierTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.login.Ui;
import com.chinaums.jnsmartcity.activity.secondpay.CreditCardRepaymentActivity;
import com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring.CreditCardRepayWaringActivity;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.csii.powerenter.PEEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.PayArea;
import backend.StandInServer;

/**
 * The repayment list shows the user's credit and debit card; the credit card is repaid from the
 * debit card after the pay password (an empty and an over-limit amount are refused first). The
 * credit card's reminder is set from the list (a malformed amount refused) and kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardRepayTest {

    /**
     * The same number is used for sign-in and in every card map, so the cards belong to the
     * signed-in user.
     */
    static final String PHONE = "13840000031";

    /**
     * Builds one card record with the keys the server reads; the "02" card is the one repaid and
     * given a reminder below.
     */
    static Map<String, String> card(String no, String bank, String type) {
        Map<String, String> c = new HashMap<>();
        c.put("cardNo", no);
        c.put("bankName", bank);
        c.put("cardType", type);
        c.put("phone", PHONE);
        return c;
    }

    /**
     * populateItems makes the ListView create its child rows so they can be searched. A row
     * matches when its texts include "尾号 " followed by the last four digits. A missing row fails
     * with every text of the list, to make the failure readable.
     */
    static View row(ListView list, String tail) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("尾号 " + tail)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + tail + ": " + texts(list));
    }

    /** The pay-password dialog on show. */
    static Dialog pinDialog() {
        // All shown dialogs are scanned, not just the latest, because another dialog may be on
        // top. The method returns null when none matches, so callers can poll it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.pay_password) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void repayCreditCardThenSetItsReminder() throws Exception {
        // The server is fetched before the user is created; the last argument to certified is the
        // same six digits typed into the password dialog below.
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, PHONE, "李四", "370802199202021236", "123456");
        List<Map<String, String>> cards = new ArrayList<>();
        cards.add(card("6222020000000000037", "中国工商银行", "01"));
        cards.add(card("6258020000000000045", "招商银行", "02"));
        // The whole card list is replaced, so the user holds exactly these two cards.
        user.extra.put("cards", cards);
        PayArea.usePinKey(EncryptConstantDefine.PARA_OLD_N_CER.value());
        SignedIn.as(PHONE);
        // Saved before any screen is built, so the screens read the stored value when they start.
        SpUtils.saveBoolean(RuntimeEnvironment.getApplication(), "first_time_pay", false);

        CreditCardPepaySelectActivity select = Robolectric.buildActivity(CreditCardPepaySelectActivity.class).setup().get();
        ListView list = select.findViewById(R.id.second_pay_list);
        // The adapter only appears after the card query answers; at least two entries are needed
        // so both rows can be found.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        // the credit card's row opens its reminder
        Ui.tap(row(list, "0045").findViewById(R.id.clickLayout));
        // The select screen starts the reminder for a result; the test builds that activity itself
        // from the recorded intent.
        Intent toReminder = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(CreditCardRepayWaringActivity.class.getName(), toReminder.getComponent().getClassName());
        Activity reminder = Robolectric.buildActivity(CreditCardRepayWaringActivity.class, toReminder).setup().get();
        ((TextView) reminder.findViewById(R.id.billDay)).setText("每月5日");
        ((TextView) reminder.findViewById(R.id.repayDay)).setText("每月25日");
        ((TextView) reminder.findViewById(R.id.waringData)).setText("提前3日");
        EditText owed = reminder.findViewById(R.id.edtNotRepay);
        owed.setText(".");
        Ui.tap(reminder.findViewById(R.id.btnConfirm));
        assertEquals("还款金额格式错误", ShadowToast.getTextOfLatestToast());
        // Worked value: "1200.00" is kept by the server as "120000", and "每月25日" becomes dueDate
        // "25".
        owed.setText("1200.00");
        Ui.tap(reminder.findViewById(R.id.btnConfirm));
        // Saving goes through the server, so the test waits for the screen to finish before
        // reading the toast and the result code.
        waitFor(reminder::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reminder).getResultCode());
        @SuppressWarnings("unchecked")
        Map<String, String> set = ((Map<String, Map<String, String>>) user.extra.get("creditReminders")).get("6258020000000000045");
        assertEquals("25", set.get("dueDate"));
        assertEquals("120000", set.get("invoiceAmount"));

        // repay the credit card (receiving) from the debit card (paying)
        Ui.tap(row(list, "0045").findViewById(R.id.receive_1));
        Ui.tap(row(list, "0037").findViewById(R.id.receive_2));
        Ui.tap(select.findViewById(R.id.second_pay_next));
        Intent toRepay = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(CreditCardRepaymentActivity.class.getName(), toRepay.getComponent().getClassName());
        CreditCardRepaymentActivity repay = Robolectric.buildActivity(CreditCardRepaymentActivity.class, toRepay).setup().get();
        EditText money = repay.findViewById(R.id.pay_money);
        // The field is cleared explicitly, so the first tap meets an empty amount.
        money.setText("");
        Ui.tap(repay.findViewById(R.id.btn_pay));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        money.setText("6000");
        Ui.tap(repay.findViewById(R.id.btn_pay));
        // 6000 is refused, and the toast must name 5000.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("5000"));
        // refused by the app at the single limit, below the daily one, before any order is placed
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入还款金额"));
        money.setText("300.50");
        Ui.tap(repay.findViewById(R.id.btn_pay));
        // The password dialog comes up asynchronously, so pinDialog is polled.
        waitFor(() -> pinDialog() != null);
        Dialog pwd = pinDialog();
        ((PEEditText) pwd.findViewById(R.id.pay_password)).setText("123456");
        // Passes only when a newer dialog than the password one is shown and its window shows
        // 交易成功.
        waitFor(() -> ShadowDialog.getLatestDialog() != pwd && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("交易成功"));
        // These assertions read the map fetched before the repayment, so they pass only if the
        // server updated that same map object in place: 300.50 is recorded as "30050".
        assertEquals("30050", set.get("repaidAmount"));
        assertEquals("89950", set.get("invoiceAmount"));
    }
}
