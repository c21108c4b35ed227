package com.dorsaza.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorsaza.openaccount.Activity.OSignRegisterActivity;
import com.dorsaza.openaccount.Activity.OSignSmsVerifyActivity;
import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.common.constant.ApiPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import backend.FaceArea;

/**
 * Bank-card e-signing, started as the README's example does the caller's part: the card number makes
 * the agreement and the stand-in texts a code to the phone; that code and the drawn signature sign it.
 */
@RunWith(RobolectricTestRunner.class)
public class OSignRegisterTest {

    @Test
    public void cardAgreementIsSignedWithTheSmsCode() throws Exception {
        ApiPaths.setHost(com.chinaums.jnsmartcity.SignedIn.server().address() + "/osign");
        Activity caller = Robolectric.buildActivity(Activity.class, new Intent().putExtra("realName", "李四")
                .putExtra("certId", "11010519491231002X").putExtra("phone", "13830000302").putExtra("platCode", "P01")
                .putExtra("templateNo", "T01").putExtra("bankCardTemplateNo", "T02")).setup().get();
        // AppSession is set up with the application before checkParams is asked about the caller.
        AppSession.init(RuntimeEnvironment.getApplication());
        assertTrue(AppSession.checkParams(caller));
        caller.startActivity(new Intent(caller, OSignRegisterActivity.class));

        OSignRegisterActivity register = Robolectric.buildActivity(OSignRegisterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.iou_register_btn_next).performClick();
        // Tapping next with the card field empty only shows a toast; nothing is started, so the
        // same register page is used for the later taps.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.iou_register_ipedt_bankCard)).setText("6222021234567890123");
        // Port 0 takes any free loopback port, and the backlog of 5 holds connections while the
        // reset thread handles one.
        ServerSocket resetting = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        AtomicInteger sent = new AtomicInteger();
        // The thread loops until the socket is closed; accept then throws, and resetEach returns.
        new Thread(() -> resetEach(resetting, sent)).start();
        ApiPaths.setHost("http://127.0.0.1:" + resetting.getLocalPort() + "/osign");
        register.findViewById(R.id.iou_register_btn_next).performClick();
        OSignAgreementFlowTest.settle(50);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent.get()); // a reset connection is sent once more, then fails
        resetting.close();
        ApiPaths.setHost(com.chinaums.jnsmartcity.SignedIn.server().address() + "/osign");
        register.findViewById(R.id.iou_register_btn_next).performClick();
        OSignAgreementFlowTest.settle(50);

        OSignSmsVerifyActivity sms = Robolectric.buildActivity(OSignSmsVerifyActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.osign_smsverify_ipedt_smsverify)).setText(FaceArea.OSignApi.smsCodeSentTo("13830000302"));
        sms.findViewById(R.id.osign_smsverify_btn_next).performClick();
        // viewAndSign reuses the agreement flow's viewing and signing steps; here the signed
        // page's url has to end in -signed.pdf.
        Intent toSigned = OSignAgreementFlowTest.viewAndSign(shadowOf(sms).getNextStartedActivity());
        assertTrue(toSigned.getStringExtra("url").endsWith("-signed.pdf"));
    }

    /** reads each whole request, then resets its connection */
    private static void resetEach(ServerSocket server, AtomicInteger sent) {
        try {
            while (true) {
                Socket s = server.accept();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                int length = 0;
                // Header lines are read up to the blank line that ends them, and the
                // Content-Length value is kept. For example, "Content-Length: 42" gives 42 once
                // the 15-character prefix is cut off.
                for (String line; !(line = in.readLine()).isEmpty(); ) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                // The body is skipped so the whole request has been read before the connection is
                // dropped.
                in.skip(length);
                sent.incrementAndGet();
                // Lingering on with a zero timeout makes close send a TCP reset rather than a
                // normal close, so the client sees a reset connection.
                s.setSoLinger(true, 0);
                s.close();
            }
        } catch (IOException closed) {
        }
    }
}
