/*
 * Sends requests through the app's UmsConnection to an OpenPlatformBackend on the shared local
 * server and checks the replies. setUp initialises the open-platform manager with a host delegate
 * and the backend's config. The call helper turns each asynchronous callback into a two-slot
 * result by idling Robolectric's main looper. One test looks up card numbers by their digits; the
 * other has the backend sign a QR code, then verifies the signed text and an altered copy.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.manager.MyOpenManagerLoader;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.Timeout;
import com.dorsaza.opensdk.net.UmsConnection;
import com.dorsaza.opensdk.net.action.QueryBankCardAction;
import com.dorsaza.opensdk.net.action.model.ExternalSession;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Base64;
import java.util.function.Consumer;

/**
 * The open-platform session (handshake with the stand-in's RSA key, then session-encrypted
 * APIPortalRequest) through the app's UmsConnection: the stand-in answers from the request.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPlatformSessionTest {

    private OpenPlatformBackend open;
    private Context context;

    @Before
    public void setUp() throws Exception {
        open = OpenPlatformBackend.at(StandInServer.shared());
        context = RuntimeEnvironment.getApplication();
        // Runs before every test with client type ANDROID_PHONE and version 1.0.0, the same values
        // HostDelegate.getClient reports.
        MyOpenManagerLoader.initApp(context, new HostDelegate(), open.openConfig("ANDROID_PHONE", "1.0.0"));
    }

    @Test
    public void cardNumberLookupIsAnsweredByBin() throws Exception {
        QueryBankCardAction.QueryBankCardRequest request = new QueryBankCardAction.QueryBankCardRequest();
        request.account = "6222021234567890123";
        Object[] result = call(cb -> UmsConnection.doServerRequest(context, request, Timeout.NORMAL,
                QueryBankCardAction.QueryBankCardResponse.class, cb));
        QueryBankCardAction.QueryBankCardResponse resp = (QueryBankCardAction.QueryBankCardResponse) result[1];
        // The outcome label is asserted first, then the fields decoded into QueryBankCardResponse:
        // the bank name and the card type.
        assertEquals("success", result[0]);
        assertEquals("中国工商银行", resp.bankName);
        assertEquals("借记卡", resp.cardType);

        // With only four digits the call must end in onError, not onNetError or a timeout, and the
        // BaseResponse passed there carries the error message.
        request.account = "6222";
        result = call(cb -> UmsConnection.doServerRequest(context, request, Timeout.NORMAL,
                QueryBankCardAction.QueryBankCardResponse.class, cb));
        assertEquals("error", result[0]);
        assertEquals("卡号不正确", ((BaseResponse) result[1]).getErrorMsg());
    }

    @Test
    public void scannedCodeSignatureIsCheckedByTheStandIn() throws Exception {
        // Signed as one whole string; its content field is itself escaped JSON holding a bill
        // number, which the altered case changes from B1 to B2.
        String code = "{\"type\":\"04\",\"application\":\"1\",\"content\":\"{\\\"qrcode_billNo\\\":\\\"B1\\\"}\"}";
        String url = open.signedQrUrl(code);
        // Takes everything after the 16-character name ums_qrcode_sign=, so that parameter must be
        // last in the URL. The rest is Base64-decoded and its bytes read as UTF-8.
        String sign = new String(Base64.getDecoder().decode(url.substring(url.indexOf("ums_qrcode_sign=") + 16)), "UTF-8");
        assertEquals("true", verify(code, sign));
        // The same signature over changed text must verify as false, while the request itself
        // still succeeds.
        assertEquals("false", verify(code.replace("B1", "B2"), sign));
    }

    /**
     * Asserts that the request succeeded, so a false answer means the signature failed rather than
     * the call, then returns verifyState as text.
     */
    private String verify(String source, String sign) throws InterruptedException {
        JSONObject biz = new JSONObject();
        biz.put("msgType", "71000033");
        biz.put("sourceData", source);
        biz.put("signData", sign);
        Object[] result = call(cb -> UmsConnection.doServerRequest(context, "/v1/mobile/generic/info", null, biz,
                Timeout.NORMAL, VerifyResponse.class, null, cb));
        assertEquals("success", result[0]);
        return ((VerifyResponse) result[1]).verifyState;
    }

    public static class VerifyResponse extends NormalBaseResponse {
        public String verifyState;
    }

    /** Sends one request and idles the main looper until the callback ran: {outcome, response}. */
    private Object[] call(Consumer<IRequestCallback> send) throws InterruptedException {
        // Slot 0 gets the outcome label and slot 1 the response; the array lets the anonymous
        // callback hand both back, since it cannot assign a local.
        final Object[] result = new Object[2];
        send.accept(new IRequestCallback() {
            @Override
            public void onSuccess(Context c, BaseResponse r) {
                result[0] = "success";
                result[1] = r;
            }

            @Override
            public void onError(Context c, String code, String msg, BaseResponse r) {
                result[0] = "error";
                result[1] = r;
            }

            // Network errors and timeouts leave slot 1 null; the status and message go into the
            // label so that a failed assertion shows them.
            @Override
            public void onNetError(Context c, String code, String msg, int status) {
                result[0] = "net error " + status + " " + msg;
            }

            @Override
            public void onTimeout(Context c) {
                result[0] = "timeout";
            }
        });
        // Polls at most 200 times at 50 ms, about 10 seconds, idling the main looper each round so
        // that callbacks posted there run; if none arrives, slot 0 stays null.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * Supplies only the client identity; device, external session and both dynamic delegates are
     * null, and the user-invalid and open-pack hooks do nothing.
     */
    private static class HostDelegate implements OpenDelegateDefined.IOpenProcessDelegate {
        @Override
        public OpenDelegateDefined.Client getClient() {
            OpenDelegateDefined.Client client = new OpenDelegateDefined.Client();
            client.setSysCode("00100000");
            client.setType("ANDROID_PHONE");
            client.setVersion("1.0.0");
            client.setAppName("JNSMK");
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
