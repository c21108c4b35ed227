/*
 * Checks the face SDK's registration and its real-name face check as a caller starts them against
 * a local open platform. faceSdkAtStandIn initialises the SDK from a fresh Activity and points
 * OpenConfigManager at the backend. settle advances time in fixed steps, and regist, dialogShows
 * and the wait loops repeat it until a callback, a dialog or a finishing activity appears.
 * FaceDetectTest reuses these static helpers. The tests set UmsFaceHandler.sAppId themselves
 * because a refused registration leaves it null.
 */
package com.chinaums.face.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chinaums.face.sdk.activity.FaceGuideActivity;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.face.sdk.activity.FaceRecLivenessExpActivity;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.opensdk.manager.OpenConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.OpenPlatformBackend;

/**
 * The host app's registration with the face platform is a licence check the stand-in refuses; the
 * caller gets the platform's code. Behind it (an app id as a registration leaves it), the real-name
 * check as login starts it: name and ID, the guide, the live face and the match result for the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsFaceSdkRegistTest {
    private Activity activity;
    private String[] result;

    /** the face SDK pointed at the stand-in's open platform, as the host's start would */
    static Activity faceSdkAtStandIn() throws Exception {
        OpenPlatformBackend open = OpenPlatformBackend.at(SignedIn.server());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmsFaceSdk.init(activity, "TEST", "jnsmk-face-android");
        // Set after UmsFaceSdk.init, so these three values are the ones left in place: the
        // backend's URL and its key values in hex.
        OpenConfigManager.setProperty("bcs.open.url", open.openUrl());
        OpenConfigManager.setProperty("bcs.open.pk_mod", open.openPkModHex());
        OpenConfigManager.setProperty("bcs.open.pk_exp", open.openPkExpHex());
        return activity;
    }

    /**
     * Sleeps 20 ms of real time for background threads, then runs the main looper 300 ms forward
     * so that delayed posts fire too; settle(10) covers 3 s of looper time.
     */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = faceSdkAtStandIn();
    }

    private void regist(String signature) throws InterruptedException {
        // Cleared first so the loop sees only this call's callback; if no callback arrives within
        // 200 rounds, it stays null.
        result = null;
        UmsFaceSdk.regist(activity, "JNSMK", "20261217120000", "n0nce", signature, (code, message) -> result = new String[]{code, message});
        for (int i = 0; i < 200 && result == null; i++) {
            settle(1);
        }
    }

    @Test
    public void registrationIsRefusedLikeAnUnlicensedApp() throws Exception {
        // Set beforehand so that the null check below shows the refused registration cleared it.
        UmsFaceHandler.sAppId = "old";
        regist("c2lnbmF0dXJl");
        assertEquals("1003", result[0]);
        assertEquals("该应用未获授权", result[1]);
        assertNull(UmsFaceHandler.sAppId);
        // An empty signature yields the missing-parameter code 0009 instead of the licence
        // refusal.
        regist("");
        assertEquals("0009", result[0]);

        // an unregistered app's face check closes with 406
        FaceRecActivity rec = Robolectric.buildActivity(FaceRecActivity.class, new Intent()
                .putExtra("identifyType", "2").putExtra("realName", "张三").putExtra("idCardNo", "11010519491231002X")).setup().get();
        // The toast is read right after setup; the result code is read only after 10 settle
        // rounds.
        assertEquals("未注册", ShadowToast.getTextOfLatestToast());
        settle(10);
        assertEquals("406", shadowOf(rec).getResultIntent().getStringExtra("respCode"));
    }

    @Test
    public void faceCheckAsLoginStartsItReturnsTheMatch() throws Exception {
        UmsFaceHandler.sAppId = "JNSMK";
        // With identifyType 2 the name and ID number arrive as extras, so no typing is needed; the
        // type 0 case below reads them from the EditTexts instead.
        Intent start = new Intent(activity, FaceRecActivity.class)
                .putExtra("identifyType", "2").putExtra("realName", "张三").putExtra("idCardNo", "11010519491231002X");
        FaceRecActivity rec = Robolectric.buildActivity(FaceRecActivity.class, start).setup().get();
        rec.findViewById(R.id.confirmBtn).performClick();
        Intent toGuide = shadowOf(rec).getNextStartedActivity();
        FaceGuideActivity guide = Robolectric.buildActivity(FaceGuideActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.btn_photo).performClick();
        Intent toLive = shadowOf(guide).getNextStartedActivity();
        // Guards that the guide hands over to FaceRecLivenessExpActivity and not to another
        // liveness page such as FaceLivenessExpActivity.
        assertEquals(FaceRecLivenessExpActivity.class.getName(), toLive.getComponent().getClassName());
        FaceRecLivenessExpActivity live = Robolectric.buildActivity(FaceRecLivenessExpActivity.class, toLive).setup().get();
        // Waits up to 100 rounds for the page to finish before its result code and extras are
        // read.
        for (int i = 0; i < 100 && !live.isFinishing(); i++) {
            settle(1);
        }
        Intent data = shadowOf(live).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertEquals("0000", data.getStringExtra("respCode"));
        assertEquals("88", data.getStringExtra("score"));
        assertTrue(data.getStringExtra("queryId").startsWith("JNSMK-"));

        // typed by the user (type 0): a wrong ID number is refused by the platform
        FaceRecActivity typed = Robolectric.buildActivity(FaceRecActivity.class,
                new Intent().putExtra("identifyType", "0")).setup().get();
        ((EditText) typed.findViewById(R.id.nameEt)).setText("张三");
        ((EditText) typed.findViewById(R.id.idCardEt)).setText("110105194912310021");
        typed.findViewById(R.id.confirmBtn).performClick();
        // Polled, because the refusal appears only after the request returns.
        assertTrue(dialogShows("身份证号码不正确"));

        // a caller that passes no parameters gets the missing-parameter code
        FaceRecActivity bare = Robolectric.buildActivity(FaceRecActivity.class, new Intent()).setup().get();
        // No click is needed: with no extras, the page sets its 0009 result once the looper has
        // run.
        settle(10);
        assertEquals("0009", shadowOf(bare).getResultIntent().getStringExtra("respCode"));
    }

    /** waits (bounded) for the latest dialog to show the text */
    static boolean dialogShows(String text) throws InterruptedException {
        // Tries up to 100 rounds and checks only the latest dialog, so text in an older dialog
        // behind it is not found.
        for (int i = 0; i < 100; i++) {
            settle(1);
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the string; partial matches
     * fail, and hidden views are searched as well.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
