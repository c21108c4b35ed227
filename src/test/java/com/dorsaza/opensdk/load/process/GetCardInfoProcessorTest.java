package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.load.view.AbsBizWebView;
import com.dorsaza.opensdk.manager.MyOpenManagerLoader;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.action.model.ExternalSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * W10: a page looks a card number up; the query goes over the open-platform session (handshake, then an
 * encrypted mobile/generic/info request) and the answer reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GetCardInfoProcessorTest {

    private HttpServer server;
    private KeyPair keys;
    private String seed;
    private Activity activity;
    private AbsBizWebView webView;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/session/handshake", this::handshake);
        server.createContext("/v1/mobile/generic/info", this::cardInfo);
        server.start();
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        Map<String, String> config = new HashMap<>();
        config.put("bcs.open.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        config.put("bcs.open.pk_mod", pub.getModulus().toString(16));
        config.put("bcs.open.pk_exp", pub.getPublicExponent().toString(16));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyOpenManagerLoader.initApp(activity, new TestDelegate(), config);
        webView = new AbsBizWebView(activity, null) {
        };
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void cardNumberLookupAnswersThePage() throws Exception {
        JSONObject resp = lookUp("6222021234567890123");
        assertEquals("0000", resp.getString("errCode"));
        assertEquals("测试银行", resp.getJSONObject("data").getString("bankName"));
        assertEquals("6222021234567890123", resp.getJSONObject("data").getString("cardNumber"));
    }

    @Test
    public void serverRefusalIsReportedAsError() throws Exception {
        JSONObject resp = lookUp("123");
        assertEquals("error", resp.getString("callResultStatus"));
        assertEquals("卡号不正确", resp.getString("errInfo"));
    }

    private JSONObject lookUp(String cardNo) throws InterruptedException {
        webView.dispatch(JSON.parseObject("{\"type\":8001,\"info\":{\"action\":\"byCardNumber\",\"callback\":\"onCard\"},"
                + "\"data\":{\"cardNumber\":\"" + cardNo + "\"}}"));
        String url = null;
        for (int i = 0; i < 100 && url == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(webView).getLastLoadedUrl();
        }
        return JSON.parseObject(url.substring("javascript:onCard(".length(), url.length() - 1));
    }

    private void handshake(HttpExchange ex) throws java.io.IOException {
        try {
            byte[] body = read(ex.getRequestBody());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int off = 0; off < body.length; off += 128) {
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                plain.write(rsa.doFinal(Arrays.copyOfRange(body, off, off + 128)));
            }
            seed = JSON.parseObject(plain.toString("UTF-8")).getString("keySeed");
            ex.getResponseHeaders().add("X-Session-ID", "S1");
            send(ex, 200, OpenSDKCrypto.encrypt(seed, "S1", "{\"errCode\":\"0000\",\"sessionId\":\"S1\"}".getBytes("UTF-8")));
        } catch (Exception e) {
            send(ex, 500, new byte[0]);
        }
    }

    private void cardInfo(HttpExchange ex) throws java.io.IOException {
        try {
            String sid = ex.getRequestHeaders().getFirst("X-Session-ID");
            if (seed == null || !"S1".equals(sid)) {
                // unknown session: the client has to shake hands again
                send(ex, 406, new byte[0]);
                return;
            }
            JSONObject req = JSON.parseObject(new String(OpenSDKCrypto.decrypt(seed, sid, read(ex.getRequestBody())), "UTF-8"));
            String account = req.getJSONObject("bizData").getString("account");
            JSONObject resp = new JSONObject();
            if (account.length() >= 16) {
                resp.put("errCode", "0000");
                resp.put("account", account);
                resp.put("bankName", "测试银行");
                resp.put("cardType", "借记卡");
            } else {
                resp.put("errCode", "1001");
                resp.put("errInfo", "卡号不正确");
            }
            send(ex, 200, OpenSDKCrypto.encrypt(seed, sid, resp.toJSONString().getBytes("UTF-8")));
        } catch (Exception e) {
            send(ex, 500, new byte[0]);
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static class TestDelegate implements OpenDelegateDefined.IOpenProcessDelegate {
        @Override
        public OpenDelegateDefined.Client getClient() {
            OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
            client.setSysCode("00100000");
            client.setType("ANDROID_PHONE");
            client.setVersion("1.0.0");
            client.setAppName("TEST");
            return client;
        }

        @Override
        public OpenDelegateDefined.Device getDevice() {
            return null;
        }

        @Override
        public ExternalSession getExternalSessionBean() {
            return null;
        }

        @Override
        public void processUserInvalid(Context context) {
        }

        @Override
        public void openBizPack(Activity activity, BizPack bizPack, String entryUrl) {
        }

        @Override
        public OpenDelegateDefined.IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate() {
            return null;
        }

        @Override
        public OpenDelegateDefined.IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay() {
            return null;
        }
    }
}
