package com.dorsaza.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorsaza.openaccount.Activity.OSignActivateActivity;
import com.dorsaza.openaccount.Activity.OSignPdfViewerActivity;
import com.dorsaza.openaccount.Activity.OSignSignNameActivity;
import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.common.constant.ApiPaths;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.CipherUtil;
import com.dorsaza.openaccount.common.util.ResponseDecoder;
import com.dorsaza.openaccount.liveness.SampleLivenessActivity;
import com.dorsaza.openaccount.liveness.SampleStartActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O1: the account-opening e-agreement. Missing call parameters end with 101 / "2401"; with them,
 * the agreement is created (signed and encrypted form POST, signed and encrypted answer), the
 * liveness check passes, the PDF is shown, the drawn signature is sent with the liveness data and
 * the caller gets the signed agreement's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OSignAgreementFlowTest {
    private HttpServer server;
    private String base;
    private final Map<String, JSONObject> lastRequest = new HashMap<String, JSONObject>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiPaths.setHost(base + "/osign");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith(".pdf")) {
                byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF".getBytes("ISO-8859-1");
                ex.sendResponseHeaders(200, pdf.length);
                ex.getResponseBody().write(pdf);
                ex.close();
                return;
            }
            Map<String, String> form = new HashMap<String, String>();
            for (String kv : new String(readAll(ex.getRequestBody()), "UTF-8").split("&")) {
                String[] p = kv.split("=", 2);
                form.put(URLDecoder.decode(p[0], "UTF-8"), URLDecoder.decode(p[1], "UTF-8"));
            }
            JSONObject head = new JSONObject(form.get("head"));
            String enc = new JSONObject(form.get("body")).getString("encryptedData");
            assertEquals(CipherUtil.hmacSha256Hex(head.getString("platCode") + head.getString("reqTime") + enc,
                    Constants2.DECRYPT_KEY), head.getString("sign"));
            JSONObject req = new JSONObject(ResponseDecoder.decrypt(enc, Constants2.DECRYPT_KEY));
            lastRequest.put(path, req);
            JSONObject data = new JSONObject();
            if (path.endsWith("/agreement/create")) {
                data.put("contractNo", "C001");
                data.put("agreementUrl", base + "/files/agreement.pdf");
            } else {
                data.put("agreementUrl", base + "/files/signed.pdf");
                data.put("signType", "face");
            }
            answer(ex, "0000", "成功", data);
        } catch (Throwable e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }
    }

    private static void answer(HttpExchange ex, String code, String msg, JSONObject data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants2.DECRYPT_KEY.getBytes("UTF-8"), "AES"));
        String enc = Base64.encodeToString(c.doFinal(data.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        String time = "20260101120000";
        JSONObject head = new JSONObject().put("respCode", code).put("respMsg", msg).put("respTime", time)
                .put("sign", CipherUtil.hmacSha256Hex(code + time + enc, Constants2.DECRYPT_KEY));
        byte[] out = new JSONObject().put("head", head).put("body", new JSONObject().put("encryptedData", enc))
                .toString().getBytes("UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** lets background HTTP finish and runs what it posted */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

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
                .putExtra("phone", "13800000000").putExtra("platCode", "P01").putExtra("templateNo", "T01");
        OSignActivateActivity activate = Robolectric.buildActivity(OSignActivateActivity.class, call).setup().get();
        settle(50);
        assertEquals("张三", lastRequest.get("/osign/agreement/create").getString("realName"));
        Intent toStart = shadowOf(activate).getNextStartedActivity();
        assertEquals(SampleStartActivity.class.getName(), toStart.getComponent().getClassName());

        SampleStartActivity start = Robolectric.buildActivity(SampleStartActivity.class, toStart).setup().get();
        start.findViewById(R.id.oliveappStartLivenessButton).performClick();
        Intent toLive = shadowOf(start).getNextStartedActivity();
        SampleLivenessActivity live = Robolectric.buildActivity(SampleLivenessActivity.class, toLive).setup().get();
        settle(30);
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_showmsg_tv_confirm).performClick();
        Intent toPdf = shadowOf(live).getNextStartedActivity();
        assertEquals(base + "/files/agreement.pdf", toPdf.getStringExtra("url"));

        OSignPdfViewerActivity pdf = Robolectric.buildActivity(OSignPdfViewerActivity.class, toPdf).setup().get();
        settle(50);
        assertEquals("1/2", ((TextView) pdf.findViewById(R.id.iou_pdfviewer_tv_pages)).getText().toString());
        pdf.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();
        Intent toSign = shadowOf(pdf).getNextStartedActivity();

        OSignSignNameActivity sign = Robolectric.buildActivity(OSignSignNameActivity.class, toSign).setup().get();
        android.view.View canvas = sign.findViewById(R.id.iou_signname_pv_canvas);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 50, 0));
        sign.findViewById(R.id.iou_common_toolbar_ly_right).performClick();
        settle(50);
        JSONObject signReq = lastRequest.get("/osign/agreement/sign");
        assertEquals("C001", signReq.getString("contractNo"));
        assertTrue(signReq.getString("signCode").length() > 0);
        assertTrue(signReq.getString("signImage").length() > 0);
        Intent toSigned = shadowOf(sign).getNextStartedActivity();
        assertEquals("signedAgreement.pdf", toSigned.getStringExtra("filename"));

        OSignPdfViewerActivity signed = Robolectric.buildActivity(OSignPdfViewerActivity.class, toSigned).setup().get();
        settle(50);
        signed.findViewById(R.id.iou_pdfviewer_tv_signname).performClick();
        settle(5);
        assertEquals(Activity.RESULT_OK, shadowOf(activate).getResultCode());
        Intent result = shadowOf(activate).getResultIntent();
        assertTrue(result.getBooleanExtra(Constants2.IS_SIGNED, false));
        assertEquals(base + "/files/signed.pdf", result.getStringExtra(Constants2.AGREEMENT_URL));
        assertEquals("face", result.getStringExtra(Constants2.SIGN_TYPE));
        assertEquals("C001", result.getStringExtra(Constants2.CONTRACT_NO));
        assertTrue(AppSession.getInstance() != null);
    }
}
