/*
 * Seeds a certified user with two bank cards, opens the card-bag tab and waits for the second
 * bank's name to be listed. The card-present layout must then be visible. The first number is
 * shown in groups of four, "6222021234567890123" as "6222 0212 3456 7890 123", and the user's
 * cache holds the plain digits. A third card is then added on the server only, and a pull on the
 * list must reload it into view.
 */
package com.chinaums.jnsmartcity.fragment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.manager.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.CardArea;
import backend.StandInServer;

/** The card-bag tab lists the user's bank cards, keeps them as its cache and reloads on a pull. */
@RunWith(RobolectricTestRunner.class)
public class BankCardFragmentTest {

    @Test
    public void listsCardsAndReloadsOnPull() throws Exception {
        String phone = "13810000001";
        StandInServer server = SignedIn.server();
        // The same phone is used for certification, the cards and sign-in, so the listed cards are
        // this user's.
        StandInServer.User user = CardArea.certified(server, phone, "张三", "370802199001011234", "135790");
        CardBag.hasCard(user, "6222021234567890123", "工商银行", phone);
        CardBag.hasCard(user, "6225881234567890", "招商银行", phone);
        SignedIn.as(phone);

        try (ActivityController<MainActivity> c = CardBag.open()) {
            View list = c.get().findViewById(R.id.lv_cards);
            // CardBag.await polls for at most 200 × 50 ms, and returns false rather than throwing.
            assertTrue(CardBag.await(() -> CardBag.texts(list).contains("招商银行")));
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_card_have).getVisibility());
            assertTrue(CardBag.texts(list).contains("6222 0212 3456 7890 123"));
            // The cache is read per user and holds the card number without the display spaces.
            assertTrue(SpUtils.getStringWithUser(RuntimeEnvironment.getApplication(), "data_key_card_list").contains("6225881234567890"));

            // Added on the server only, so the list can show it only after a reload.
            CardBag.hasCard(user, "6217001234567890", "建设银行", phone); // bound meanwhile elsewhere
            pull(list);
            assertTrue(CardBag.await(() -> CardBag.texts(list).contains("建设银行")));
        }
    }

    /**
     * Simulates a downward drag. The touch goes down at y 10, moves from y 40 to 400 in steps of
     * 30 (13 moves), and lifts at y 400. Event times grow with y up to 500 ms, and the main looper
     * is then idled so the refresh starts.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        CardBag.idle();
    }
}
