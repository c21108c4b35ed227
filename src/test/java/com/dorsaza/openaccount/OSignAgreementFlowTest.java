package com.dorsaza.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinaums.jnsmartcity.SignedIn;
import com.dorsaza.openaccount.Activity.OSignActivateActivity;
import com.dorsaza.openaccount.Activity.OSignPdfViewerActivity;
import com.dorsaza.openaccount.Activity.OSignSignNameActivity;
import com.dorsaza.openaccount.common.constant.ApiPaths;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.liveness.SampleLivenessActivity;
import com.dorsaza.openaccount.liveness.SampleStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account-opening e-agreement as its caller starts it. Missing call parameters end with 101 / "2401";
 * with them, the stand-in makes the agreement, the liveness check passes, the PDF is shown, the drawn
 * signature signs it and the caller gets the signed agreement's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OSignAgreementFlowTest {
    static String base;

    @Before
    public void setUp() throws Exception {
        base = SignedIn.server().address();
        // Every agreement API call goes under /osign on that server, which is the prefix the URL
        // assertions expect.
        ApiPaths.setHost(base + "/osign");
    }

    /** lets background HTTP finish and runs what it posted */
    static void settle(int rounds) throws InterruptedException {
        // Each round sleeps 20 ms so worker threads can receive their HTTP replies, then advances
        // the main looper 100 ms so posted and delayed tasks run. For example, 50 rounds give
        // about one second of real time and five seconds of looper time.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** shows the agreement PDF, then draws a signature and sends it; returns the signed PDF's page */
    static Intent viewAndSign(Intent toPdf) throws Exception {
        // The viewer fetches and renders the PDF in the background, so settle must run before the
        // page counter reads 1/2.
        OSignPdfViewerActivity pdf = Robolectric.buildActivity(OSignPdfViewerActivity.class, toPdf).setup().get();
        settle(50);
        assertEquals("1/2", ((TextView) pdf.findViewById(R.id.iou_pdfviewer_tv_pages)).getText().toString());
        // The sign-name button starts the signature activity, which is then built from that
        // started intent.
        pdf.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();
        OSignSignNameActivity sign = Robolectric.buildActivity(OSignSignNameActivity.class,
                shadowOf(pdf).getNextStartedActivity()).setup().get();
        View canvas = sign.findViewById(R.id.iou_signname_pv_canvas);
        // One stroke of down, move and up, 10 ms apart and from (10,10) to (60,50), leaves a
        // drawing on the canvas. Every event shares the down time t, which obtain takes as its
        // first argument.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
        // The toolbar's right button sends the signature. After settle, the signature activity has
        // started the signed PDF's page, whose intent is returned.
        sign.findViewById(R.id.iou_common_toolbar_ly_right).performClick();
        settle(50);
        return shadowOf(sign).getNextStartedActivity();
    }

    /**
     * Only realName is passed, so the activity finishes during setup with result code 101 and
     * resultCode 2401.
     */
    @Test
    public void missingParametersEndWith2401() {
        OSignActivateActivity a = Robolectric.buildActivity(OSignActivateActivity.class,
                new Intent().putExtra("realName", "张三")).setup().get();
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("2401", shadowOf(a).getResultIntent().getStringExtra("resultCode"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementIsCreatedSignedAndReturned() throws Exception {
        Intent call = new Intent().putExtra("realName", "张三").putExtra("certId", "11010519491231002X")
                .putExtra("phone", "13830000301").putExtra("platCode", "P01").putExtra("templateNo", "T01");
        OSignActivateActivity activate = Robolectric.buildActivity(OSignActivateActivity.class, call).setup().get();
        settle(50);
        Intent toStart = shadowOf(activate).getNextStartedActivity();
        assertEquals(SampleStartActivity.class.getName(), toStart.getComponent().getClassName());

        SampleStartActivity start = Robolectric.buildActivity(SampleStartActivity.class, toStart).setup().get();
        start.findViewById(R.id.oliveappStartLivenessButton).performClick();
        SampleLivenessActivity live = Robolectric.buildActivity(SampleLivenessActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        // Once liveness passes, a message dialog is shown, and confirming it is what starts the
        // PDF viewer.
        settle(30);
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_showmsg_tv_confirm).performClick();
        Intent toPdf = shadowOf(live).getNextStartedActivity();
        assertTrue(toPdf.getStringExtra("url").matches(base + "/osign/files/C\\d+\\.pdf"));

        Intent toSigned = viewAndSign(toPdf);
        assertEquals("signedAgreement.pdf", toSigned.getStringExtra("filename"));
        // The signed PDF opens in the same viewer, and this time its sign-name button ends the
        // flow by setting the result on the activate activity.
        OSignPdfViewerActivity signed = Robolectric.buildActivity(OSignPdfViewerActivity.class, toSigned).setup().get();
        settle(50);
        signed.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();
        settle(5);
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        Intent result = shadowOf(activate).getResultIntent();
        assertTrue(result.getBooleanExtra(Constants2.IS_SIGNED, false));
        String contractNo = result.getStringExtra(Constants2.CONTRACT_NO);
        // The signed file's name is the contract number with -signed.pdf appended, so the contract
        // number ties the result to that file.
        assertEquals(base + "/osign/files/" + contractNo + "-signed.pdf", result.getStringExtra(Constants2.AGREEMENT_URL));
        assertEquals("face", result.getStringExtra(Constants2.SIGN_TYPE));
    }
}
