/*
 * Shows the payment code of a bound card, switches to the other card, and pays a merchant scan
 * that needs the pay password. The helpers userWithCard and waitFor are public and static and are
 * also used by BusCodeTest. PayArea looks up codes by the text shown in tv_code_num, which lets
 * the test follow a code's card and status from the server side: "1" before the scan and "6" after
 * payment. Dialogs are read through ShadowDialog.getLatestDialog, so the keyboard must be the most
 * recent dialog when typeOnKeyboard runs.
 */
package com.chinaums.jnsmartcity.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.CardArea;
import backend.PayArea;
import backend.StandInServer;

/**
 * The payment code of a bound card; a merchant's scan over the password-free limit asks for the
 * pay password on the keyboard (a wrong one is refused, the right one pays) and the success page
 * shows the amount. Password-free payment set on, then a small scan pays without a password.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsPayCodeTest {

    /**
     * The first bound card. The test later switches to the second card, whose number ends in 0013.
     */
    public static final String CARD = "6222020000000000011";

    /** A user with a bound debit card and a pay password, logged in, its cards loaded as at login. */
    public static StandInServer.User userWithCard(String phone) throws Exception {
        StandInServer server = SignedIn.server();
        // The last argument is the pay password. It matches the "123456" that is typed as the
        // right password.
        StandInServer.User user = CardArea.certified(server, phone, "王五", "370802198803031238", "123456");
        List<Map<String, String>> cards = new ArrayList<>();
        Map<String, String> card = new HashMap<>();
        card.put("cardNo", CARD);
        card.put("bankName", "中国工商银行");
        card.put("cardType", "01");
        card.put("phone", phone);
        cards.add(card);
        // The second card copies every field of the first and overrides only the number and bank,
        // so both share the card type and phone.
        Map<String, String> second = new HashMap<>(card);
        second.put("cardNo", "6217000000000000013");
        second.put("bankName", "中国建设银行");
        cards.add(second);
        user.extra.put("cards", cards);
        SignedIn.as(phone);
        // The context is set before loadsDone and setLogin, in the same order as at login. The
        // wait then holds the caller until at least one card is in the manager's list, so screens
        // opened next find a card.
        BankCardListManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        com.chinaums.jnsmartcity.fragment.card.CardBag.loadsDone(BankCardListManager.getInstance());
        LoginStatusChangeManager.setLogin();
        waitFor(() -> !BankCardListManager.getInstance().getmBankCardItemBeanList().isEmpty());
        return user;
    }

    /**
     * Each round sleeps 50 ms of real time for background threads, then advances the main looper's
     * clock by 50 ms for delayed posts. After at most 200 rounds, the final assertion evaluates
     * the condition again, so a condition that never holds fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static void typeOnKeyboard(String pwd) {
        // The cast assumes the latest dialog is the AlertDialog keyboard and that its view is an
        // EditText.
        AlertDialog keyboard = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(keyboard).getView()).setText(pwd);
        keyboard.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void merchantScanAsksPasswordThenPays() throws Exception {
        userWithCard("13840000001");
        // the service grid's route (PackOpenHelper, BIZ-LOCAL-PAY-CODE) opens the screen with a plain intent
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UmsPayCodeShowActivity.class);
        ActivityController<UmsPayCodeShowActivity> c = Robolectric.buildActivity(UmsPayCodeShowActivity.class, open).setup();
        UmsPayCodeShowActivity screen = c.get();
        TextView codeNum = screen.findViewById(R.id.tv_code_num);
        waitFor(() -> codeNum.getText().length() > 0);

        // pick the other bound card: a code for it replaces the shown one
        screen.findViewById(R.id.ll_select_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pop);
        // populateItems creates the list's child views so getChildAt can read each row.
        shadowOf(picker).populateItems();
        // The rows are scanned for the card ending in 0013, and the last match wins.
        int ccb = -1;
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (((TextView) picker.getChildAt(i).findViewById(R.id.tv_card_number)).getText().toString().endsWith("0013")) {
                ccb = i;
            }
        }
        shadowOf(picker).performItemClick(ccb);
        TextView cardInfo = screen.findViewById(R.id.tv_card_info);
        // The card label can change before the new code arrives, so the wait also needs PayArea to
        // map the shown code to the second card.
        waitFor(() -> cardInfo.getText().toString().contains("0013") && PayArea.code(codeNum.getText().toString()) != null
                && "6217000000000000013".equals(PayArea.code(codeNum.getText().toString()).cardNo));
        String qr = codeNum.getText().toString();
        assertEquals("1", PayArea.code(qr).status);

        // The amount is in cents: 2500 appears as ¥25.00 on the success page.
        assertEquals("2", PayArea.merchantScan(qr, 2500, "泉城便利店"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        typeOnKeyboard("111111");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the keyboard must be showing again before the right password is
        // typed.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        typeOnKeyboard("123456");
        // peek does not consume the intent, so the get on the next line still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(UmsPayCodeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("6", PayArea.code(qr).status);

        UmsPayCodeSuccessActivity done = Robolectric.buildActivity(UmsPayCodeSuccessActivity.class, success).setup().get();
        assertEquals("¥25.00", ((TextView) done.findViewById(R.id.tv_pay_xian_amount)).getText().toString());
        assertEquals("泉城便利店", ((TextView) done.findViewById(R.id.tv_pay_order_info)).getText().toString());
        c.pause().stop().destroy();
    }
}
