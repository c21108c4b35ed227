/*
 * Checks the tourism card in the consume tab. A card record is seeded directly into the user's
 * data, and opening the card shows its expiry, the masked holder name and a QR image, saving the
 * QR content and image path in preferences. Changing the same seeded record to a past date makes
 * the next opening offer unbinding, and confirming removes the card from both the server data and
 * the tab.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.card.CardBag;
import com.chinaums.jnsmartcity.fragment.card.ConsumeCardFragment;
import com.chinaums.jnsmartcity.manager.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.CardArea;
import backend.StandInServer;

/** The bound tourism card shows its holder, expiry and QR code; once expired it offers unbinding. */
@RunWith(RobolectricTestRunner.class)
public class TripQrCodeTest {

    @Test
    @SuppressWarnings("unchecked")
    public void showQrThenUnbindWhenExpired() throws Exception {
        String phone = "13810000008";
        String id = "370802199708088901";
        StandInServer server = SignedIn.server();
        StandInServer.User user = CardArea.certified(server, phone, "郑十一", id, null);
        // The record is built by hand and kept in a variable, so its end date can be changed
        // later.
        Map<String, String> trip = new HashMap<>();
        trip.put("vcardType", "0211");
        trip.put("vcardNo", id);
        // An end date far in the future keeps the card valid for the first opening.
        trip.put("endTime", "2099-12-31");
        ((List<Map<String, String>>) user.extra.computeIfAbsent("vcards", k -> new java.util.ArrayList<>())).add(trip);
        // Logging in only after seeding means the first card load already includes the tourism
        // card.
        SignedIn.as(phone);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            main.get().findViewById(R.id.tv_consume_card).performClick();
            View stack = CardBag.stack(main.get(), ConsumeCardFragment.class);
            // The card counts as bound once it is listed and its add hint is hidden.
            assertTrue(CardBag.await(() -> CardBag.texts(stack).contains("惠民旅游卡")
                    && !CardBag.card(stack, "惠民旅游卡").findViewById(R.id.tv_card_num_hint).isShown()));

            CardBag.card(stack, "惠民旅游卡").findViewById(R.id.frame_list_card_item).performClick();
            ActivityController<TripQrCodeActivity> qr = Robolectric.buildActivity(TripQrCodeActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup();
            ImageView code = qr.get().findViewById(R.id.iv_trip_qr_code);
            assertTrue(CardBag.await(() -> code.getDrawable() != null));
            List<String> shown = CardBag.texts(qr.get().getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("有效期至2099-12-31"));
            assertTrue(shown.toString(), shown.contains("**一")); // the name masked
            // The QR content saved in preferences is the card number, which here is the ID number.
            assertEquals(id, SpUtils.getString(RuntimeEnvironment.getApplication(), "qr_code_content"));
            // The saved path must point to a file that really exists.
            assertTrue(new File(SpUtils.getString(RuntimeEnvironment.getApplication(), "qr_code_filePath")).exists());
            // The first QR screen is closed before the card is opened again.
            qr.close();

            // The same map object sits in the user's vcards list, so this changes the stored card
            // without adding it again.
            trip.put("endTime", "2020-01-01"); // the card runs out
            CardBag.card(stack, "惠民旅游卡").findViewById(R.id.frame_list_card_item).performClick();
            ActivityController<TripQrCodeActivity> expired = Robolectric.buildActivity(TripQrCodeActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup();
            // a loading dialog may show first: wait for the one that tells the card has run out
            assertTrue(CardBag.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && CardBag.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的旅游卡已过期，请重新办理")));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Confirming here starts the unbind, and the QR screen then finishes.
            dialog.findViewById(R.id.base_dialog_right).performClick(); // 解绑
            assertTrue(CardBag.await(() -> expired.get().isFinishing()));
            assertEquals("解绑成功", CardBag.toast());
            // The unbind empties the user's vcards list.
            assertTrue(((List<?>) user.extra.get("vcards")).isEmpty());
            // Once unbound, the card shows its add hint again.
            assertTrue(CardBag.await(() -> CardBag.card(stack, "惠民旅游卡").findViewById(R.id.tv_card_num_hint).isShown()));
        }
    }
}
