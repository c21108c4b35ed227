/*
 * Runs the add-bank-card flow end to end against the server. A real-name user who already has one
 * card logs in, opens the card bag, and goes through the card-number, card-info and SMS-code
 * screens. Robolectric only records the activities a screen starts, so each next screen is built
 * by hand from the intent the previous one left. Along the way the test checks the disabled next
 * button, an unsupported bank, a wrong SMS code, and finally the new card in both the list and the
 * server's stored cards.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.card.CardBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.StandInServer;

/** "Add bank card" in the card bag: card number, card phone, SMS code; the bound card is listed. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

    @Test
    public void bindSecondCardAfterSmsCode() throws Exception {
        String phone = "13810000003";
        StandInServer server = SignedIn.server();
        // The user is made real-name verified with this name and ID number, so the add screen can
        // fill in the holder's name.
        StandInServer.User user = CardArea.certified(server, phone, "王五", "370802199203033456", "112233");
        // One card is already bound, so the new card has to land second in the server's card list.
        CardBag.hasCard(user, "6222021234567890123", "工商银行", phone);
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            View list = main.get().findViewById(R.id.lv_cards);
            // The list fills from a network reply, so the test waits for the seeded card before
            // tapping anything.
            assertTrue(CardBag.await(() -> CardBag.texts(list).contains("工商银行")));
            main.get().findViewById(R.id.btn_login).performClick(); // "+ 添加银行卡" under the list
            Intent add = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(AddBankCardActivity.class.getName(), add.getComponent().getClassName());

            ActivityController<AddBankCardActivity> a = Robolectric.buildActivity(AddBankCardActivity.class, add).setup();
            EditText cardNo = a.get().findViewById(R.id.et_card_number);
            View next = a.get().findViewById(R.id.tv_next);
            // The holder name comes prefilled from the real-name data given to certified above.
            assertEquals("王五", ((EditText) a.get().findViewById(R.id.et_card_person_name)).getText().toString());
            cardNo.setText("6299991234567");                       // 13 digits: next stays off
            CardBag.idle();
            assertFalse(next.isEnabled());
            cardNo.setText("6299991234567890");                    // a bank the server doesn't know
            CardBag.idle();
            next.performClick();
            // The bank check happens on the server side, so the toast is awaited rather than read
            // at once.
            assertTrue(CardBag.await(() -> "暂不支持该银行卡".equals(CardBag.toast())));
            cardNo.setText("6225881234567890");
            // The next tap on next comes more than a second after the first one.
            Thread.sleep(1100);
            next.performClick();
            // The info screen starts only after the server accepts the card, so the test waits for
            // the start.
            assertTrue(CardBag.await(() -> shadowOf(a.get()).peekNextStartedActivity() != null));

            ActivityController<AddBankCardInputCardInfoActivity> info = Robolectric.buildActivity(
                    AddBankCardInputCardInfoActivity.class, shadowOf(a.get()).getNextStartedActivity()).setup();
            assertTrue(CardBag.texts(info.get().getWindow().getDecorView()).contains("招商银行"));
            info.get().findViewById(R.id.tv_next).performClick(); // the card phone is the user's own
            CardBag.idle();

            ActivityController<AddBankCardVerifySmsCodeActivity> sms = Robolectric.buildActivity(
                    AddBankCardVerifySmsCodeActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup();
            // Asking for a code makes the server keep it under cardSmsCode in the user's extra
            // map, which the test reads back below.
            sms.get().findViewById(R.id.ppplugin_get_verifycode_again_btn).performClick();
            assertTrue(CardBag.await(() -> user.extra.get("cardSmsCode") != null));
            EditText code = sms.get().findViewById(R.id.ppplugin_input_verifycode);
            // A wrong code is tried first, and the flow has to stay on this screen.
            code.setText(wrong((String) user.extra.get("cardSmsCode")));
            CardBag.idle();
            sms.get().findViewById(R.id.ppplugin_input_verifycode_btn_next).performClick();
            assertTrue(CardBag.await(() -> "短信验证码错误".equals(CardBag.toast())));
            code.setText((String) user.extra.get("cardSmsCode"));
            CardBag.idle();
            Thread.sleep(1100);
            sms.get().findViewById(R.id.ppplugin_input_verifycode_btn_next).performClick();
            // Success shows as the SMS screen finishing with RESULT_OK and a toast.
            assertTrue(CardBag.await(() -> sms.get().isFinishing()));
            assertEquals("绑卡成功", CardBag.toast());
            assertEquals(Activity.RESULT_OK, shadowOf(sms.get()).getResultCode());

            // The card bag list reloads after the flow and must now show the second bank.
            assertTrue(CardBag.await(() -> CardBag.texts(list).contains("招商银行")));
            @SuppressWarnings("unchecked")
            List<Map<String, String>> cards = (List<Map<String, String>>) user.extra.get("cards");
            // Index 1 confirms the new card was appended after the one seeded earlier, and that it
            // was stored with the user's own phone.
            assertEquals("6225881234567890", cards.get(1).get("cardNo"));
            assertEquals(phone, cards.get(1).get("phone"));
        }
    }

    /**
     * Returns a code that differs from the given one in its first character, so the server must
     * reject it. For example, "123456" becomes "223456" and "987654" becomes "087654": a leading
     * '9' wraps to '0' rather than moving past the digits. The code must not be empty.
     */
    private static String wrong(String code) {
        return code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1);
    }
}
