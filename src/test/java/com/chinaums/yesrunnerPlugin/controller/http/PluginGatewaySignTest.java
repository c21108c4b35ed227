/*
 * Puts a local HTTP server in place of the gateway to test the plug-in's signed form POST. The
 * handler parses the form, recomputes the mac from the posted fields and the shared key, and
 * chooses one of three replies: a signature failure, a failed envelope carrying failMessage, or a
 * success envelope whose data is a JSON string that echoes trans_type and the request data. The
 * @Before setup points Constants at the server's port and sets the key the handler uses. Each test
 * polls the main looper until a callback or a toast arrives.
 */
package com.chinaums.yesrunnerPlugin.controller.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.application.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Every express plug-in request is a form POST signed with
 * mac = MD5(request_time + "android" + trans_type + data + shop_name + version + appKey):
 * a gateway that checks the mac answers a signed request, and the listener gets the envelope's
 * data; an envelope that is not successful only shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginGatewaySignTest {
    private HttpServer server;
    /**
     * Stays null for a success reply. A test sets it before posting to make the handler answer
     * with a failed envelope carrying this message.
     */
    private String failMessage;

    @Before
    public void startGateway() throws Exception {
        // Port 0 lets the system choose a free port. That port is then read back into
        // RELEASE_BASE_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/front_xgb/FrontService", exchange -> {
            Map<String, String> form = parse(read(exchange.getRequestBody()));
            // Field order and key must match the client's signing exactly. The key here is the
            // same value assigned to Constants.appKey below.
            String expected = md5(form.get("request_time") + form.get("device_type") + form.get("trans_type")
                    + form.get("data") + form.get("shop_name") + form.get("version") + "key-1");
            String reply;
            if (!expected.equals(form.get("mac"))) {
                reply = "{\"response_code\":\"99\",\"response_msg\":\"验签失败\"}";
            } else if (failMessage != null) {
                reply = "{\"response_code\":\"01\",\"response_msg\":\"" + failMessage + "\"}";
            } else {
                String data = "{\"messageCode\":\"00\",\"trans\":\"" + form.get("trans_type") + "\",\"body\":"
                        + form.get("data") + "}";
                // The inner JSON is embedded as a quoted string. The exact value asserted in the
                // first test shows that the listener receives it unwrapped.
                reply = "{\"response_code\":\"00\",\"data\":" + quote(data) + "}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // In release mode the client builds its URL from RELEASE_BASE_URL, which now points at
        // this server.
        Constants.isRelease = true;
        Constants.RELEASE_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        Constants.appKey = "key-1";
        Constants.shopeName = "城市服务";
        Constants.chinaumsToken = "";
    }

    @After
    public void stopGateway() {
        server.stop(0);
    }

    @Test
    public void signedRequestIsAnsweredAndTheListenerGetsTheData() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[2];
        OKHttp.httpPost(activity, "PTX4", "{\"customerid\":\"u1\",\"currPage\":\"1\"}", new ResponseListener() {
            @Override
            public void onResponses(String response) {
                got[0] = response;
            }

            @Override
            public void onError(String error) {
                got[1] = error;
            }
        });
        waitFor(() -> got[0] != null || got[1] != null);
        assertNull(got[1]);
        // The reply carries the request's trans_type and data, so this equality also proves the
        // request was signed correctly; a wrong mac would have given code 99 instead.
        assertEquals("{\"messageCode\":\"00\",\"trans\":\"PTX4\",\"body\":{\"customerid\":\"u1\",\"currPage\":\"1\"}}", got[0]);
    }

    @Test
    public void unsuccessfulEnvelopeOnlyShowsItsMessage() throws Exception {
        failMessage = "查询失败";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] called = new boolean[1];
        OKHttp.httpPost(activity, "BO02", "{\"senderAccount\":\"u1\"}", new ResponseListener() {
            @Override
            public void onResponses(String response) {
                called[0] = true;
            }

            @Override
            public void onError(String error) {
                called[0] = true;
            }
        });
        waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView shown = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("查询失败", shown.getText().toString());
        // For a failed envelope, only the toast shows, and neither listener callback runs.
        assertEquals(false, called[0]);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Polls for up to ten seconds, idling the main looper every 20 ms so that posted callbacks
        // run. On timeout it returns quietly and leaves the failure to the assertion that follows.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until the stream reports end (-1). Bytes are decoded only once all of them are
        // read, so a UTF-8 character split across reads stays whole.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String body) throws java.io.UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            // Splits at the first '=', so a value that itself contains '=' after decoding stays
            // whole.
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, giving 32 characters, which the
                // handler compares with the posted mac.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String s) {
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled: the text a"b becomes "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
