/*
 * Opens a bound card's detail from the card bag and unbinds it. A wrong pay password has to leave
 * both cards in place, and the right one removes only the tapped card. unbindWith drives the
 * unbind dialog, rowOf picks a list row by its text, and find looks for the dialog's input field.
 * The pay password seeded through certified is the same value the successful unbind types.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activitymvp.BankCardDetail.BankCardDetailActivity;
import com.chinaums.jnsmartcity.cons.EncryptConstantDefine;
import com.chinaums.jnsmartcity.fragment.card.CardBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.StandInServer;

/** A card tapped in the card bag opens its detail; unbinding asks the pay password and takes the card away. */
@RunWith(RobolectricTestRunner.class)
public class BankCardDetailUnbindTest {

    @Test
    public void unbindNeedsTheRightPayPassword() throws Exception {
        String phone = "13810000002";
        StandInServer server = SignedIn.server();
        CardArea.usePinKey(EncryptConstantDefine.PARA_N_CER.value()); // the stand-in reads pay passwords with its own key
        // The last argument, 246810, is the pay password that the second unbind uses successfully.
        StandInServer.User user = CardArea.certified(server, phone, "李四", "370802198805052345", "246810");
        CardBag.hasCard(user, "6222021234567890123", "工商银行", phone);
        CardBag.hasCard(user, "6225881234567890", "招商银行", phone);
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            View list = main.get().findViewById(R.id.lv_cards);
            assertTrue(CardBag.await(() -> CardBag.texts(list).contains("招商银行")));
            // Tapping the row's root view opens the detail screen for that card.
            rowOf(list, "招商银行").performClick();
            Intent detail = shadowOf(main.get()).getNextStartedActivity();
            try (ActivityController<BankCardDetailActivity> d = Robolectric.buildActivity(BankCardDetailActivity.class, detail).setup()) {
                // The detail shows the number in groups of four: 6225881234567890 appears as 6225
                // 8812 3456 7890.
                assertTrue(CardBag.texts(d.get().getWindow().getDecorView()).contains("6225 8812 3456 7890"));

                unbindWith(d.get(), "111111");
                assertTrue(CardBag.await(() -> "支付密码错误".equals(CardBag.toast())));
                assertFalse(d.get().isFinishing());
                // The server still holds both cards after the rejected password.
                assertEquals(2, ((List<?>) user.extra.get("cards")).size());

                unbindWith(d.get(), "246810");
                assertTrue(CardBag.await(() -> d.get().isFinishing()));
                assertEquals("解绑成功", CardBag.toast());
            }
            // After the detail screen finishes, the card bag reloads and drops the unbound bank.
            assertTrue(CardBag.await(() -> !CardBag.texts(list).contains("招商银行")));
            assertTrue(CardBag.texts(list).contains("工商银行"));
            @SuppressWarnings("unchecked")
            List<Map<String, String>> left = (List<Map<String, String>>) user.extra.get("cards");
            // Only the first seeded card is left, still at index 0.
            assertEquals("6222021234567890123", left.get(0).get("cardNo"));
            assertEquals(1, left.size());
        }
    }

    private static void unbindWith(BankCardDetailActivity detail, String pwd) throws InterruptedException {
        Thread.sleep(1100); // the unbind row ignores taps within a second of the last
        detail.findViewById(R.id.ll_unbind_card).performClick();
        CardBag.idle();
        // The latest dialog is the one the unbind tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The password field sits somewhere inside the dialog's extra area, so it is found by type
        // instead of by id.
        EditText input = find(dialog.findViewById(R.id.base_dialog_extra), EditText.class);
        input.setText(pwd);
        dialog.findViewById(R.id.base_dialog_right).performClick();
        CardBag.idle();
    }

    /**
     * Looks only at the list's current child views, which are the rows laid out on screen. It
     * returns the root view of the first row whose texts contain the given text, and fails the
     * test if no row matches.
     */
    static View rowOf(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            if (CardBag.texts(row).contains(text)) {
                return row.findViewById(R.id.root);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first match. If nothing matches, or v is null, it returns null.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
