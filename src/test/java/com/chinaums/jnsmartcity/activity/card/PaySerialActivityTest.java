/*
 * Checks the pay-order screen under pay settings. A user with two cards opens it from the first
 * settings row, and dragging the second card above the first has to reorder both the list and the
 * server's stored cards. drag() calls the same callback the screen's touch helper uses, so no
 * touch events are needed.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.callback.DragLivingPayItemCallback;
import com.chinaums.jnsmartcity.adapter.PaySerialAdapter;
import com.chinaums.jnsmartcity.activity.setting.PaySerialActivity;
import com.chinaums.jnsmartcity.activity.setting.PaySettingActivity;
import com.chinaums.jnsmartcity.fragment.card.CardBag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.StandInServer;

/** Pay settings, "pay order": dragging a card above another makes it pay first, on the server too. */
@RunWith(RobolectricTestRunner.class)
public class PaySerialActivityTest {

    @Test
    public void dragSecondCardToTop() throws Exception {
        String phone = "13810000005";
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, phone, "孙七", "370802199405055678", "654321");
        CardBag.hasCard(user, "6222021234567890123", "工商银行", phone);
        // The second card is the one that gets dragged to the top.
        CardBag.hasCard(user, "6228481234567890", "农业银行", phone);
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            // Waiting for the second card in the card bag makes sure both cards are loaded before
            // settings opens.
            assertTrue(CardBag.await(() -> CardBag.texts(main.get().findViewById(R.id.lv_cards)).contains("农业银行")));
            ActivityController<PaySettingActivity> settings = Robolectric.buildActivity(PaySettingActivity.class).setup();
            ListView rows = settings.get().findViewById(R.id.lv_status_cert);
            rows.performItemClick(rows.getChildAt(0), 0, 0); // 扣款顺序
            CardBag.idle();
            ActivityController<PaySerialActivity> serial = Robolectric.buildActivity(PaySerialActivity.class,
                    shadowOf(settings.get()).getNextStartedActivity()).setup();
            RecyclerView list = serial.get().findViewById(R.id.rv_user_record);
            // Before the drag, the list keeps the seeded order.
            assertTrue(CardBag.texts(list).get(0).startsWith("工商银行"));

            drag(list, 1, 0);
            // On failure, the message shows the rows' texts.
            assertTrue(CardBag.texts(list).toString(), CardBag.texts(list).get(0).startsWith("农业银行"));
            @SuppressWarnings("unchecked")
            List<Map<String, String>> cards = (List<Map<String, String>>) user.extra.get("cards");
            // The new order reaches the server asynchronously, so the test waits for the first
            // stored card to change.
            assertTrue(CardBag.await(() -> "6228481234567890".equals(cards.get(0).get("cardNo"))));
            assertEquals("6222021234567890123", cards.get(1).get("cardNo"));
        }
    }

    /**
     * Moves a row as the screen's ItemTouchHelper does while a finger drags its handle: the drag
     * callback swaps the rows, and lets go when the finger is lifted.
     */
    private static void drag(RecyclerView list, int from, int to) {
        // The callback is built on the list's own adapter, so its swap changes the rows on screen.
        DragLivingPayItemCallback helper = new DragLivingPayItemCallback((PaySerialAdapter) list.getAdapter());
        // Both positions must be laid out: findViewHolderForAdapterPosition gives null for a row
        // that is not.
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(from);
        helper.onMove(list, held, list.findViewHolderForAdapterPosition(to));
        helper.clearView(list, held);
        // Advances the main looper's clock by 500 ms, so tasks posted with a delay after the drop
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
