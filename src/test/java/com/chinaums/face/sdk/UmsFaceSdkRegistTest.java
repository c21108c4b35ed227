package com.chinaums.face.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.opensdk.manager.OpenConfigManager;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F1: UmsFaceSdk.regist over the open-platform wire format (RSA handshake, then a body encrypted
 * with seed + session id). A tiny gateway in the test accepts app "app1" only: success sets
 * UmsFaceHandler.sAppId; a refused registration passes the server's code on and clears it;
 * missing input gives "0009" without any request.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsFaceSdkRegistTest {
    private HttpServer server;
    private KeyPair keyPair;
    // static: the app's session (seed, id) outlives one test, so the gateway keeps the seed too
    private static String seed;
    private Activity activity;
    private String[] result;

    @Before
    public void setUp() throws Exception {
        keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/openplatform/", this::handle);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmsFaceSdk.init(activity, "TEST", "license");
        RSAPublicKey pk = (RSAPublicKey) keyPair.getPublic();
        OpenConfigManager.setProperty("bcs.open.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/openplatform");
        OpenConfigManager.setProperty("bcs.open.pk_mod", pk.getModulus().toString(16).toUpperCase());
        OpenConfigManager.setProperty("bcs.open.pk_exp", pk.getPublicExponent().toString(16));
        UmsFaceHandler.sAppId = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/v1/session/handshake")) {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                for (int off = 0; off < body.length; off += 256) {
                    plain.write(rsa.doFinal(Arrays.copyOfRange(body, off, off + 256)));
                }
                seed = JSON.parseObject(plain.toString("UTF-8")).getString("keySeed");
                ex.getResponseHeaders().add("X-Session-ID", "S1");
                send(ex, 200, OpenSDKCrypto.encrypt(seed, "S1", "{\"sessionId\":\"S1\"}".getBytes("UTF-8")));
            } else if (path.endsWith("/v1/face-recognition/regist")) {
                JSONObject req = JSON.parseObject(new String(OpenSDKCrypto.decrypt(seed,
                        ex.getRequestHeaders().getFirst("X-Session-ID"), body), "UTF-8"));
                boolean ok = "app1".equals(req.getString("appId"))
                        && "sig".equals(req.getJSONObject("bizData").getString("signature"));
                String answer = ok ? "{\"errCode\":\"0000\",\"errInfo\":\"注册成功\"}"
                        : "{\"errCode\":\"1001\",\"errInfo\":\"签名错误\"}";
                send(ex, 200, OpenSDKCrypto.encrypt(seed, "S1", answer.getBytes("UTF-8")));
            } else if (path.endsWith("/v1/face-recognition/match-id-card-and-pic")) {
                JSONObject biz = JSON.parseObject(new String(OpenSDKCrypto.decrypt(seed,
                        ex.getRequestHeaders().getFirst("X-Session-ID"), body), "UTF-8")).getJSONObject("bizData");
                boolean ok = biz.getString("pic") != null && biz.getString("pic").length() > 0
                        && "张三".equals(biz.getString("name"));
                JSONObject answer = new JSONObject();
                answer.put("errCode", ok ? "0000" : "3001");
                answer.put("errInfo", ok ? "比对成功" : "比对失败");
                answer.put("score", ok ? "88" : null);
                answer.put("threshold", "80");
                answer.put("queryId", biz.getString("queryId"));
                send(ex, 200, OpenSDKCrypto.encrypt(seed, "S1", answer.toJSONString().getBytes("UTF-8")));
            } else {
                send(ex, 404, "{\"errCode\":\"404\",\"errInfo\":\"no such action\"}".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(ex, 500, ("{\"errCode\":\"500\",\"errInfo\":\"" + e + "\"}").getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws java.io.IOException {
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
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

    private void regist(String appId, String signature) throws InterruptedException {
        result = null;
        UmsFaceSdk.regist(activity, appId, "20260101120000", "n1", signature, new ResultCallback() {
            @Override
            public void onResult(String code, String message) {
                result = new String[]{code, message};
            }
        });
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeredAppGetsSuccessAndAppId() throws Exception {
        regist("app1", "sig");
        assertEquals(result[1], "0000", result[0]);
        assertEquals("app1", UmsFaceHandler.sAppId);
    }

    @Test
    public void refusedRegistrationPassesServerCodeAndClearsAppId() throws Exception {
        UmsFaceHandler.sAppId = "old";
        regist("app1", "bad");
        assertEquals("1001", result[0]);
        assertEquals("签名错误", result[1]);
        assertNull(UmsFaceHandler.sAppId);
    }

    /**
     * F2 as the login screens start it: identifyType "2" with name and ID, then the guide, then the
     * liveness page, whose match result comes back as the activity result.
     */
    @Test
    public void faceRecWithPrefilledIdentityReturnsMatchResult() throws Exception {
        regist("app1", "sig");
        android.content.Intent start = new android.content.Intent(activity, com.chinaums.face.sdk.activity.FaceRecActivity.class)
                .putExtra("identifyType", "2").putExtra("realName", "张三").putExtra("idCardNo", "11010519491231002X");
        com.chinaums.face.sdk.activity.FaceRecActivity rec = Robolectric.buildActivity(
                com.chinaums.face.sdk.activity.FaceRecActivity.class, start).setup().get();
        rec.findViewById(com.chinaums.face.sdk.R.id.confirmBtn).performClick();
        android.content.Intent toGuide = shadowOf(rec).getNextStartedActivity();
        assertEquals(com.chinaums.face.sdk.activity.FaceGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        com.chinaums.face.sdk.activity.FaceGuideActivity guide = Robolectric.buildActivity(
                com.chinaums.face.sdk.activity.FaceGuideActivity.class, toGuide).setup().get();
        guide.findViewById(com.chinaums.face.sdk.R.id.btn_photo).performClick();
        android.content.Intent toLive = shadowOf(guide).getNextStartedActivity();
        assertEquals(com.chinaums.face.sdk.activity.FaceRecLivenessExpActivity.class.getName(), toLive.getComponent().getClassName());
        com.chinaums.face.sdk.activity.FaceRecLivenessExpActivity live = Robolectric.buildActivity(
                com.chinaums.face.sdk.activity.FaceRecLivenessExpActivity.class, toLive).setup().get();
        for (int i = 0; i < 200 && !live.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
        android.content.Intent data = shadowOf(live).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertEquals("0000", data.getStringExtra("respCode"));
        assertEquals("88", data.getStringExtra("score"));
        org.junit.Assert.assertTrue(data.getStringExtra("queryId").startsWith("app1-"));
    }

    @Test
    public void missingSignatureGives0009() throws Exception {
        regist("app1", "");
        assertEquals("0009", result[0]);
    }
}
