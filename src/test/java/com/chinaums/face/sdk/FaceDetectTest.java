/*
 * Runs the face SDK's bind, identify and match flows through its activities in the order a caller
 * would. live starts FaceDetectActivity with the given extras, clicks its capture button and
 * builds the liveness activity that click launched. capture waits for that activity to finish and
 * returns its result intent. The steps share state, so identification relies on the bind before
 * it.
 */
package com.chinaums.face.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.chinaums.face.sdk.activity.FaceDetectActivity;
import com.chinaums.face.sdk.activity.FaceLivenessExpActivity;
import com.chinaums.face.sdk.model.UmsFaceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Behind the registration (an app id as it leaves it), a caller binds a user's face, identifies it
 * among the bound ones, and is refused matching it to another user; a call without its ids is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectTest {

    @Test
    public void faceIsBoundThenIdentifiedAndMatchedOnlyToItsUser() throws Exception {
        UmsFaceSdkRegistTest.faceSdkAtStandIn();
        // Set directly, since the backend refuses the registration itself in UmsFaceSdkRegistTest.
        UmsFaceHandler.sAppId = "JNSMK";
        Intent bound = capture(new Intent().putExtra("actionType", "UMS_FACE_ACTION_BIND")
                .putExtra("userId", "U13830000201").putExtra("token", "T13830000201"));
        assertEquals("0000", bound.getStringExtra("respCode"));
        assertEquals("人脸绑定成功", ShadowToast.getTextOfLatestToast());

        // No user id is passed: the token returned must be the one bound above.
        Intent found = capture(new Intent().putExtra("actionType", "UMS_FACE_ACTION_RECOGNITION"));
        assertEquals("0000", found.getStringExtra("respCode"));
        assertEquals("T13830000201", found.getStringExtra("token"));

        // Uses live rather than capture: a refused match shows a dialog and leaves the page open,
        // so capture would only spin until its round limit.
        FaceLivenessExpActivity other = live(new Intent().putExtra("actionType", "UMS_FACE_ACTION_MATCH")
                .putExtra("userId", "U13830000202"));
        assertTrue(UmsFaceSdkRegistTest.dialogShows("人脸与该用户不符"));
        assertTrue(!other.isFinishing());

        // A bind without a token comes back with 0009.
        Intent missing = capture(new Intent().putExtra("actionType", "UMS_FACE_ACTION_BIND").putExtra("userId", "U1"));
        assertEquals("0009", missing.getStringExtra("respCode"));
    }

    /** the caller's start: FaceDetectActivity, its capture button, the liveness page's result */
    private static FaceLivenessExpActivity live(Intent extras) throws Exception {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FaceDetectActivity.class).putExtras(extras);
        FaceDetectActivity detect = Robolectric.buildActivity(FaceDetectActivity.class, start).setup().get();
        detect.findViewById(R.id.btn_photo).performClick();
        Intent toLive = shadowOf(detect).getNextStartedActivity();
        return Robolectric.buildActivity(FaceLivenessExpActivity.class, toLive).setup().get();
    }

    private static Intent capture(Intent extras) throws Exception {
        FaceLivenessExpActivity live = live(extras);
        // Each round sleeps 20 ms and advances the looper 300 ms, for up to 150 rounds; if the
        // page never finishes, the result intent read below may be null.
        for (int i = 0; i < 150 && !live.isFinishing(); i++) {
            UmsFaceSdkRegistTest.settle(1);
        }
        return shadowOf(live).getResultIntent();
    }
}
