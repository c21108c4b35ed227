/*
 * Covers the electronic ID card on the certificates tab. A real-name user adds the card by
 * photographing both sides of an ID card through the camera screen, then opens it and sees the
 * holder's details. A second test checks that a user without real-name verification gets a dialog
 * instead and no screen opens. photograph() goes through the camera round trip by building the
 * camera activity and passing its result back to the OCR screen.
 */
package com.chinaums.jnsmartcity.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.fragment.card.CardBag;
import com.chinaums.jnsmartcity.fragment.card.CertificateCardFragment;
import com.wildma.idcardcamera.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.CardArea;
import backend.StandInServer;

/** Certificates tab, electronic ID card: add it from two ID-card photos (real-name users only), then view it. */
@RunWith(RobolectricTestRunner.class)
public class EleIdCardTest {

    @Test
    public void addByPhotosThenView() throws Exception {
        String phone = "13810000006";
        StandInServer server = SignedIn.server();
        // No pay password is needed here; only the real-name name and ID number matter.
        CardArea.certified(server, phone, "周八", "370802199506066789", null); // real-name verified
        SignedIn.as(phone);
        // The app is granted the camera permission up front, before any photo frame is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        try (ActivityController<MainActivity> main = CardBag.open()) {
            // Switches the card bag to its certificates tab, whose card stack is looked up next.
            main.get().findViewById(R.id.tv_cert_card).performClick();
            View stack = CardBag.stack(main.get(), CertificateCardFragment.class);
            assertTrue(CardBag.await(() -> CardBag.texts(stack).contains("电子身份证")));
            CardBag.card(stack, "电子身份证").findViewById(R.id.tv_card_num_hint).performClick(); // + 添加
            Intent ocrIntent = shadowOf(main.get()).getNextStartedActivity();
            ActivityController<OCRFromIDCardActivity> ocr = Robolectric.buildActivity(OCRFromIDCardActivity.class, ocrIntent).setup();

            // Comparing with no photos chosen only shows a toast.
            ocr.get().findViewById(R.id.bt_compare).performClick();
            CardBag.idle();
            assertEquals("请选择图片", CardBag.toast());

            photograph(ocr.get(), R.id.iv_front_photo);
            photograph(ocr.get(), R.id.iv_back_photo);
            // The second tap on compare comes more than a second after the first.
            Thread.sleep(1100);
            ocr.get().findViewById(R.id.bt_compare).performClick();
            assertTrue(CardBag.await(() -> ocr.get().isFinishing()));
            assertEquals("识别成功", CardBag.toast());

            // The add hint disappears once the card counts as added.
            assertTrue(CardBag.await(() -> !CardBag.card(stack, "电子身份证").findViewById(R.id.tv_card_num_hint).isShown()));
            CardBag.card(stack, "电子身份证").findViewById(R.id.frame_list_card_item).performClick();
            ActivityController<EleIdCardActivity> id = Robolectric.buildActivity(EleIdCardActivity.class,
                    shadowOf(main.get()).getNextStartedActivity()).setup();
            View screen = id.get().getWindow().getDecorView();
            // The holder's data arrives asynchronously, so the test waits for the name before
            // reading the rest.
            assertTrue(CardBag.await(() -> CardBag.texts(screen).contains("周八")));
            List<String> shown = CardBag.texts(screen);
            assertTrue(shown.contains("370802199506066789"));
            assertTrue(shown.contains("女")); // the 17th digit is even
            // 1995 is the birth year, taken from positions 7 to 10 of the ID number.
            assertTrue(shown.contains("1995"));
        }
    }

    @Test
    public void addingNeedsRealName() throws Exception {
        String phone = "13810000010";
        SignedIn.as(phone); // logged in, not real-name verified
        try (ActivityController<MainActivity> main = CardBag.open()) {
            main.get().findViewById(R.id.tv_cert_card).performClick();
            View stack = CardBag.stack(main.get(), CertificateCardFragment.class);
            assertTrue(CardBag.await(() -> CardBag.texts(stack).contains("电子身份证")));
            CardBag.card(stack, "电子身份证").findViewById(R.id.tv_card_num_hint).performClick();
            CardBag.idle();
            // The dialog's text is the app's own string resource for needing real-name
            // verification.
            assertTrue(CardBag.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(main.get().getString(R.string.hint_identify_auth_needed)));
            // No OCR screen was started.
            assertNull(shadowOf(main.get()).getNextStartedActivity());
        }
    }

    /** Taps a photo frame; the ID-card camera stand-in hands back its picture. */
    private static void photograph(Activity ocr, int frame) {
        ocr.findViewById(frame).performClick();
        CardBag.idle();
        // The frame starts the camera for a result; the recorded intent is the one the result has
        // to answer.
        Intent camera = shadowOf(ocr).getNextStartedActivityForResult().intent;
        ActivityController<CameraActivity> cam = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        // Passes the camera's result code and data back to the OCR screen, as the system would on
        // return.
        shadowOf(ocr).receiveResult(camera, shadowOf(cam.get()).getResultCode(), shadowOf(cam.get()).getResultIntent());
        CardBag.idle();
    }
}
