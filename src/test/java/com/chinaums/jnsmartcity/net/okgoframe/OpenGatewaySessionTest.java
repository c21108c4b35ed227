package com.chinaums.jnsmartcity.net.okgoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinaums.jnsmartcity.SignedIn;
import com.chinaums.jnsmartcity.net.action.QRCodeVerifySignAction;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.base.IRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The open-platform gateway as the app's actions use it: the session handshake (seed under the platform's
 * RSA key from the settings) and then a request encrypted with that session, answered by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenGatewaySessionTest {

    @Test
    public void handshakeThenEncryptedRequest() throws Exception {
        SignedIn.server();
        QRCodeVerifySignAction.QRCodeVerifySignRequest request = new QRCodeVerifySignAction.QRCodeVerifySignRequest();
        request.sourceData = "{\"a\":1}";
        request.signData = "00";
        // no location fix here: the risk information the request carries has the no-fix zeros, not nulls
        assertTrue(request.getEnvJson().contains("\"sourceLocation\":\"0.000000,0.000000,0.000000,wgs84\""));
        AtomicReference<String> result = new AtomicReference<>();
        ServerAPI.umsRequest(RuntimeEnvironment.getApplication(), request, false, new IRequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                result.set("ok " + response.fromJsonString(QRCodeVerifySignAction.QRCodeVerifySignResponse.class).verifyState);
            }

            @Override
            public void onError(BaseResponse response, String errorCode, String errorInfo) {
                result.set("error " + errorCode + " " + errorInfo);
            }

            @Override
            public void onTimeOut(BaseResponse response, String errorCode, String errorInfo) {
                result.set("timeout " + errorCode);
            }
        });
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok false", result.get());
    }
}
