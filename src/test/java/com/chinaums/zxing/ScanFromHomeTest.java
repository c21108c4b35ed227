package com.chinaums.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.fragment.HomeTabs;
import com.chinaums.jnsmartcity.fragment.home.HomeChoiceFragment;
import com.chinaums.jnsmartcity.utils.DbHelper;
import com.dorsaza.opensdk.download.model.BizPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import backend.OpenPlatformBackend;
import backend.StandInServer;

/**
 * 扫一扫 on home opens the scanner; the camera first sees a blank card (nothing read, it keeps
 * scanning), then a signed bill code: the scanner has the server check the signature, keeps the scan in
 * the history and hands the code back to home, which opens the bill service with the bill number.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanFromHomeTest {

    @Test
    public void scanASignedBillCodeFromHome() throws Exception {
        StandInServer server = com.chinaums.jnsmartcity.SignedIn.server();
        // The payload has type 04 and a qrcode_billNo; home later turns it into BIZ_NATIONAL_BILL
        // with billNo B20261217001, as the last assertions check.
        String code = OpenPlatformBackend.at(server).signedQrUrl(
                "{\"type\":\"04\",\"application\":\"1\",\"content\":{\"qrcode_billNo\":\"B20261217001\"}}");
        // Granted before home starts the scanner, so CaptureActivity finds the camera permission
        // already held when it sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Home is closed when the block exits, including when an assertion fails.
        try (ActivityController<MainActivity> home = HomeTabs.start()) {
            ShadowActivity shadowHome = shadowOf(home.get());
            HomeTabs.tap(HomeTabs.page(home.get(), HomeChoiceFragment.class), "扫一扫");
            // Home launches the scanner for a result. The IntentForResult is kept so that the
            // scanner's result can later be delivered back to home with receiveResult.
            ShadowActivity.IntentForResult scan = shadowHome.getNextStartedActivityForResult();
            assertNotNull(scan);
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

            // The scanner is built from home's own intent, so it sees the extras home passed;
            // setup takes it through create, start and resume.
            try (ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup()) {
                CaptureActivity scanner = capture.get();
                SurfaceView preview = (SurfaceView) scanner.findViewById(com.dorsaza.opensdk.R.id.preview_view);
                // Robolectric does not raise the SurfaceView's surface itself, so the callback is
                // called here; ScanCamera.of then reads the camera from the CameraManager.
                scanner.surfaceCreated(preview.getHolder()); // the host's surface comes up
                Camera camera = ScanCamera.of(scanner);
                // Frames are built at the camera's preview size so the NV21 buffer fits it. That
                // length is width*height*3/2; for example, 640x480 gives 460800 bytes.
                Camera.Size size = camera.getParameters().getPreviewSize();

                // A frame with no code in it: nothing must be decoded, and the scanner must stay
                // open.
                shadowOf(camera).invokePreviewCallback(ScanCamera.frame(null, size.width, size.height));
                // The condition is never true, so this only lets the given rounds pass, giving any
                // background decoding time to finish before the check.
                HomeTabs.waitFor(() -> false, 10);
                assertFalse("a blank card is not read", scanner.isFinishing());

                // The scanner decodes the second frame, has the signature checked and writes the
                // history, all before it finishes, so isFinishing is polled for up to 100 rounds.
                shadowOf(camera).invokePreviewCallback(ScanCamera.frame(code, size.width, size.height));
                assertTrue(HomeTabs.waitFor(scanner::isFinishing, 100));
                assertEquals(CaptureActivity.GETERWEIMA, shadowOf(scanner).getResultCode());
                Intent result = shadowOf(scanner).getResultIntent();
                assertEquals(code, result.getStringExtra("result"));
                assertFalse(result.getBooleanExtra("isNeedVerifySign", true));
                assertTrue("kept in the scan history", scanHistoryHas(code));

                // Delivers the scanner's result to home for the intent home started. Home then
                // reads the code and opens the bill service.
                shadowHome.receiveResult(scan.intent, CaptureActivity.GETERWEIMA, result);
                HomeTabs.waitFor(() -> false, 4);
                Intent bill = shadowHome.getNextStartedActivity();
                assertNotNull("the bill service opens", bill);
                assertEquals(DynamicBizActivity.class.getName(), bill.getComponent().getClassName());
                // The pack arrives as a Serializable extra. Its code names the business, and its
                // params are a JSON string that holds billNo.
                BizPack pack = (BizPack) bill.getSerializableExtra(DynamicBizActivity.EXTRA_PACK);
                assertEquals("BIZ_NATIONAL_BILL", pack.getCode());
                assertEquals("B20261217001", JSON.parseObject(pack.getParams()).getString("billNo"));
            }
        }
    }

    /**
     * Counts the scan_history rows whose scanhistory column equals the text, and answers false
     * when the cursor is empty or the count is zero. The database and cursor close through
     * try-with-resources, and the helper closes in finally after them.
     */
    private static boolean scanHistoryHas(String text) {
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor c = db.rawQuery("select count(*) from scan_history where scanhistory = ?", new String[]{text})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            helper.close();
        }
    }
}
