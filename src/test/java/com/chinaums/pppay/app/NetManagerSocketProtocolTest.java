package com.chinaums.pppay.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.R;
import com.chinaums.pppay.net.ResponseListener2;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quick-pay TCP exchange as NetManager does it: the request body is encrypted and MACed with keys derived
 * from its transId, the reply's MAC is checked and its body decrypted into the response class. A front server
 * on 127.0.0.1 reads and answers in that wire format; a reply with a wrong MAC is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NetManagerSocketProtocolTest {
    /**
     * Bound to port 0 with a backlog of 1, so the system picks a free port and only one pending
     * connection is queued.
     */
    private ServerSocket server;
    private Thread serverThread;
    /**
     * Written on the server thread and read on the test thread after login returns;
     * AtomicReference makes the writes visible across the two threads.
     */
    private final AtomicReference<JSONObject> received = new AtomicReference<JSONObject>();
    private final AtomicReference<String> receivedFunction = new AtomicReference<String>();
    /**
     * Volatile because the test thread sets it before login and the server thread reads it while
     * building the reply.
     */
    private volatile boolean corruptMac;

    @Before
    public void setUp() throws Exception {
        AppManager.init(RuntimeEnvironment.getApplication());
        server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        // Both values must be set before login sends, since NetManager reads the front address
        // from AppConfig.
        AppConfig.set("front.host", "127.0.0.1");
        AppConfig.set("front.port", String.valueOf(server.getLocalPort()));
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        });
        serverThread.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Closing the socket makes a pending accept throw, which ends serve(); the join waits at
        // most 5 seconds.
        serverThread.join(5000);
        // Cleared so later tests do not reach this closed port.
        AppConfig.set("front.host", null);
        AppConfig.set("front.port", null);
    }

    /** one exchange of the stand-in front server: checks the request's MAC, answers the login */
    private void serve() {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The outer frame is a 4-byte big-endian length read by readInt, followed by exactly
            // that many bytes.
            byte[] message = new byte[in.readInt()];
            in.readFully(message);
            ByteBuffer buf = ByteBuffer.wrap(message);
            // Skips the 4 + 8 + 32 = 44 header bytes before the 8-byte function code and the
            // 16-byte transId.
            buf.position(4 + 8 + 32);
            byte[] fn = new byte[8];
            buf.get(fn);
            byte[] tid = new byte[16];
            buf.get(tid);
            String transId = new String(tid, StandardCharsets.UTF_8);
            // The body is read through ByteUtil.getDataWithLength; the 8 bytes after it are the
            // MAC.
            byte[] body = ByteUtil.getDataWithLength(buf);
            byte[] mac = new byte[8];
            buf.get(mac);
            // Both keys are derived from the transId alone, so the server reaches the same keys
            // the client used.
            byte[] dataKey = MposLib.a(transId);
            byte[] macKey = MposLib.b(transId);
            // An AssertionError is an Error, not an Exception, so the catch below does not take
            // it; the thread ends without writing a reply.
            assertArrayEquals(MposLib.c(body, macKey), mac);
            // trim removes whitespace or control fill from the fixed 8-byte field.
            receivedFunction.set(new String(fn, StandardCharsets.UTF_8).trim());
            JSONObject request = new JSONObject(new String(MposLib.b(body, dataKey), StandardCharsets.UTF_8));
            received.set(request);

            JSONObject reply = new JSONObject();
            reply.put("errCode", "0000");
            reply.put("errInfo", "成功");
            reply.put("statusCode", "0000");
            // The token echoes the mobile, so the round-trip test can expect "tk-13800000000".
            reply.put("token", "tk-" + request.getString("mobile"));
            byte[] replyBody = MposLib.a(reply.toString().getBytes(StandardCharsets.UTF_8), dataKey);
            byte[] replyMac = MposLib.c(replyBody, macKey);
            if (corruptMac) {
                // Flipping the lowest bit of the first byte changes the MAC, so the client's check
                // of the reply fails.
                replyMac[0] ^= 1;
            }
            // Reply header: fields of 4, 8, 32 and 8 bytes, then an int 0 and the body length. The
            // 32-byte "session-1" field is the value SessionManager2 reports afterwards.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ByteUtil.fixedField("0100", 4));
            out.write(ByteUtil.fixedField("00000000", 8));
            out.write(ByteUtil.fixedField("session-1", 32));
            out.write(ByteUtil.fixedField("00000000", 8));
            out.write(ByteUtil.intToBytes(0));
            out.write(ByteUtil.intToBytes(replyBody.length));
            out.write(replyBody);
            out.write(replyMac);
            DataOutputStream os = new DataOutputStream(socket.getOutputStream());
            // The reply gets the same outer length prefix that serve reads from the request.
            os.writeInt(out.size());
            os.write(out.toByteArray());
            os.flush();
        } catch (Exception e) {
            // a closed server socket ends the thread
        }
    }

    /**
     * Records whichever callback arrives. done is written after the other field in each method, so
     * a reader that sees done true also sees that field.
     */
    private static final class Outcome implements ResponseListener2 {
        volatile BaseResponse success;
        volatile String errorMsg;
        volatile boolean done;

        @Override
        public void onSuccess(Context context, BaseResponse response) {
            success = response;
            done = true;
        }

        @Override
        public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
            errorMsg = errMsg;
            done = true;
        }

        @Override
        public void onTimeout(Context context) {
            errorMsg = "timeout";
            done = true;
        }
    }

    /**
     * The sign contains '=' and '&' so the round-trip test can show these characters reach the
     * server unchanged.
     */
    private Outcome login() throws Exception {
        TokenLoginAction.Request request = new TokenLoginAction.Request();
        request.mobile = "13800000000";
        request.merchantId = "898000000000001";
        request.sign = "abc=&def";
        Outcome outcome = new Outcome();
        NetManager.send(RuntimeEnvironment.getApplication(), request, NetManager.TIMEOUT.FAST,
                TokenLoginAction.ResponseToken.class, false, outcome);
        // Polls for up to 10 seconds, idling the main looper every 20 ms so callbacks posted to
        // the main thread run. It can return with done still false, which is why both tests assert
        // done first.
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome;
    }

    @Test
    public void loginRequestAndReplyRoundTrip() throws Exception {
        Outcome outcome = login();

        assertTrue(outcome.done);
        assertNull(outcome.errorMsg);
        TokenLoginAction.ResponseToken token = (TokenLoginAction.ResponseToken) outcome.success;
        assertEquals("0000", token.statusCode);
        assertEquals("tk-13800000000", token.token);
        assertEquals("40010031", receivedFunction.get());
        assertEquals("79901184", received.get().getString("msgType"));
        assertEquals("abc=&def", received.get().getString("sign"));
        // The session comes from the reply header's 32-byte field, not from the JSON body.
        assertEquals("session-1", SessionManager2.getSession());
    }

    @Test
    public void replyWithWrongMacIsRefused() throws Exception {
        corruptMac = true;
        Outcome outcome = login();

        assertTrue(outcome.done);
        assertNull(outcome.success);
        // A wrong MAC ends in onError with the empty_response text and no success object.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_response), outcome.errorMsg);
        // The request still reached the server and was decrypted, so the refusal happened on the
        // client when it checked the reply.
        assertTrue(Arrays.asList("79901184").contains(received.get().getString("msgType")));
    }
}
