/*
 * Binds the tourism consumer card for a certified user. After opening the card-bag tab, the
 * consumer-card page is chosen and the test waits for 惠民旅游卡 in its stack. Tapping the hint on the
 * highway toll card only gives a "not yet open" toast. Tapping the tourism card's hint starts
 * AddTripCardActivity, which must show the holder's ID number and, on next, bind the card and
 * finish with 绑定成功. The card's hint must then disappear from the stack, and the server's first
 * vcards entry must hold the ID number as vcardNo.
 */
package com.chinaums.jnsmartcity.fragment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.card.AddTripCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.StandInServer;

/** Consumer-cards tab: bind the tourism card to the holder's ID number; other cards are not open yet. */
@RunWith(RobolectricTestRunner.class)
public class ConsumeCardFragmentTest {

    @Test
    public void bindTourismCard() throws Exception {
        String phone = "13810000007";
        StandInServer server = SignedIn.server();
        // A null last argument is passed here, unlike the other card tests; no pay password is
        // typed in this flow.
        StandInServer.User user = CardArea.certified(server, phone, "吴九", "37080219960707789X", null);
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            // Switches the card bag to the consumer-card page before its stack is looked up.
            main.get().findViewById(R.id.tv_consume_card).performClick();
            View stack = CardBag.stack(main.get(), ConsumeCardFragment.class);
            assertTrue(CardBag.await(() -> CardBag.texts(stack).contains("惠民旅游卡")));

            CardBag.card(stack, "高速公路电子收费卡").findViewById(R.id.tv_card_num_hint).performClick();
            CardBag.idle();
            // The toast is read after idling the looper, which lets the posted toast show.
            assertEquals("该功能暂未开通，敬请期待。", CardBag.toast());

            CardBag.card(stack, "惠民旅游卡").findViewById(R.id.tv_card_num_hint).performClick();
            // Robolectric only records the started intent, so the bind screen is built from it
            // here.
            ActivityController<AddTripCardActivity> add = Robolectric.buildActivity(AddTripCardActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup();
            // The holder's ID number must already be shown on the bind screen, with no typing
            // needed.
            assertTrue(CardBag.texts(add.get().getWindow().getDecorView()).contains("37080219960707789X"));
            add.get().findViewById(R.id.tv_next).performClick();
            assertTrue(CardBag.await(() -> add.get().isFinishing()));
            assertEquals("绑定成功", CardBag.toast());

            // The stack refreshes asynchronously after the bind, so the test polls until the
            // card's hint is no longer shown.
            assertTrue(CardBag.await(() -> !CardBag.card(stack, "惠民旅游卡").findViewById(R.id.tv_card_num_hint).isShown()));
            @SuppressWarnings("unchecked")
            List<Map<String, String>> vcards = (List<Map<String, String>>) user.extra.get("vcards");
            // The server keeps bound consumer cards under "vcards"; the first entry must carry the
            // holder's ID number.
            assertEquals("37080219960707789X", vcards.get(0).get("vcardNo"));
        }
    }
}
