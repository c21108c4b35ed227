/*
 * Runs each SDK request on a cached background pool and posts the outcome to the main thread.
 * doServerRequest shows the loading widget. send then gets a session through ensureSession,
 * encrypts the request envelope with the seed and session id, posts it, and either decrypts the
 * reply or classifies it into a Result. deliver hides the widget and routes that Result to at most
 * one callback method, or to the host delegate. The seed and the session id are static and shared
 * by all requests, and sessionLock guards the session.
 */
package com.dorsaza.opensdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.dorsaza.opensdk.cons.OpenConst;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.net.action.HandshakeAction;
import com.dorsaza.opensdk.net.action.model.ClientInfoBean;
import com.dorsaza.opensdk.net.base.APIPortalRequest;
import com.dorsaza.opensdk.net.base.BaseRequest;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;
import com.dorsaza.opensdk.net.http.HttpRequest;
import com.dorsaza.opensdk.net.http.HttpResponse;
import com.dorsaza.opensdk.net.http.HttpTransporter;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsLog;
import com.dorsaza.opensdk.util.UmsStringUtils;

import org.apache.commons.lang3.RandomStringUtils;

import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与开放平台（配置 bcs.open.url）交互的网络层。
 * <p>
 * 先握手建立安全会话：把随机种子 keySeed 用平台公钥（bcs.open.pk_mod / pk_exp）RSA 加密后 POST 到
 * "/v1/session/handshake"，应答头 X-Session-ID 带回会话号，应答体用种子和会话号加密、回显同一个会话号。
 * 之后每个请求的 APIPortalRequest 报文都用种子和会话号加密、带 X-Session-ID 头；应答同样解密。
 * 406 表示会话失效，丢弃会话后重发一次；412 且错误码 2000/2100 时交给宿主的 processUserInvalid。
 * 回调都在主线程。
 */
public class UmsConnection {

    private static final String X_SESSION_ID = "X-Session-ID";
    /**
     * All calls share one transporter, one pool and one main-thread handler; the cached pool adds
     * threads as concurrent requests need them.
     */
    private static final HttpTransporter httpTransporter = new HttpTransporter();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards both the handshake and the session reset, so concurrent requests neither handshake
     * twice nor clear a newer session.
     */
    private static final Object sessionLock = new Object();
    // 可打印 ASCII 字符组成的密钥种子
    private static final String seed = RandomStringUtils.random(32, 32, 127, false, false, null, new SecureRandom());
    /**
     * Null until a handshake succeeds, and null again after a 406 clears it; written only while
     * holding sessionLock.
     */
    private static volatile String sessionId;

    private UmsConnection() {
    }

    public static void doServerRequest(Context context, BaseRequest request, Timeout timeout,
                                       Class<? extends BaseResponse> respClassT, IRequestCallback callback) {
        doServerRequest(context, request, timeout, respClassT, null, callback);
    }

    public static void doServerRequest(Context context, BaseRequest request, Timeout timeout,
                                       Class<? extends BaseResponse> respClassT, ILoadingWidget pw,
                                       IRequestCallback callback) {
        // The request object's fields become bizData and its action code becomes the path; no
        // appId is sent.
        doServerRequest(context, request.getActionCode(), null, JsonUtils.convert2Json(request), timeout,
                respClassT, pw, callback);
    }

    public static void doServerRequest(final Context context, final String actionCode, final String appId,
                                       final JSONObject bizData, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT, final ILoadingWidget pw,
                                       final IRequestCallback callback) {
        // Shown on the calling thread before the request is queued, so the indicator is visible
        // while a handshake is still pending.
        if (pw != null && isContextAlive(context)) {
            pw.showLoading(context);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // true allows one resend after a 406; failures come back as a Result rather than
                // as an exception, so deliver runs for them too.
                Result result = send(actionCode, appId, bizData, timeout, respClassT, true);
                deliver(context, pw, callback, result);
            }
        });
    }

    /**
     * 一次请求的结果：成功/业务错误带 response，其他是通讯错误或超时
     */
    private static class Result {
        BaseResponse response;
        boolean timeout;
        boolean userInvalid;
        String netErrorCode = "";
        String netErrorMsg;
        /**
         * Stays -1 when no HTTP reply arrived, for example on a formatting error or a failed
         * handshake.
         */
        int httpStatus = -1;
    }

    private static Result send(String actionCode, String appId, JSONObject bizData, Timeout timeout,
                               Class<? extends BaseResponse> respClassT, boolean retryOn406) {
        Result result = new Result();
        try {
            // A null session means the handshake reply was refused or malformed; exceptions thrown
            // during the handshake go to the outer catches instead.
            String sid = ensureSession(timeout);
            if (sid == null) {
                result.netErrorMsg = "无法建立安全连接。";
                return result;
            }
            HttpRequest req;
            try {
                APIPortalRequest apiReq = new APIPortalRequest();
                apiReq.setAppId(appId);
                apiReq.setBizData(bizData);
                apiReq.setEnvData(null, null);
                req = new HttpRequest();
                req.url = getUrl(actionCode);
                req.requestMethod = HttpRequest.RequestMethod.Post;
                req.contentType = HttpRequest.ContentType.Stream;
                // The header and the encryption both use the sid captured above, even if another
                // thread resets the session in the meantime.
                req.headers.put(X_SESSION_ID, sid);
                String json = apiReq.toJsonString();
                UmsLog.d("发送请求: " + json);
                // Encoding or encryption failures end in the catch below as a formatting error,
                // before anything is sent.
                req.payload = OpenSDKCrypto.encrypt(seed, sid, json.getBytes("UTF-8"));
            } catch (Exception e) {
                UmsLog.e("", e);
                result.netErrorMsg = "无法格式化报文。";
                return result;
            }
            HttpResponse resp = httpTransporter.doHttpRequest(req, timeout.getValue(), null);
            // Recorded for every HTTP reply, so onNetError receives the real status.
            result.httpStatus = resp.status;
            if (resp.hasError()) {
                // Example: a 406 on the first try clears the session only if it is still the one
                // this request used. The request is then sent again with retryOn406 false, which
                // forces a new handshake; a second 406 is handled as an ordinary error.
                if (resp.status == 406 && retryOn406) {
                    synchronized (sessionLock) {
                        if (sid.equals(sessionId)) {
                            sessionId = null;
                        }
                    }
                    return send(actionCode, appId, bizData, timeout, respClassT, false);
                }
                // Error bodies are parsed as plain JSON, not decrypted; a body that does not parse
                // gives an empty NormalBaseResponse, so errCode may be null.
                String json = new String(resp.payload, "UTF-8");
                NormalBaseResponse r = BaseResponse.fromJsonString(json, NormalBaseResponse.class);
                // Only these two codes mark the user invalid. Example: a 412 with 2100 sets
                // userInvalid, while a 412 with 3000 becomes a network error that carries 3000.
                if (resp.status == 412 && ("2000".equals(r.errCode) || "2100".equals(r.errCode))) {
                    result.userInvalid = true;
                } else if (resp.status == 401) {
                    result.netErrorCode = r.errCode;
                    result.netErrorMsg = "授权失败";
                } else {
                    result.netErrorCode = r.errCode;
                    // The server's errInfo is used when present; a blank one falls back to the
                    // generic communication message.
                    result.netErrorMsg = UmsStringUtils.hasValue(r.errInfo) ? r.errInfo : OpenConst.Message.COMUNICATION_EORROR;
                }
                return result;
            }
            String json;
            try {
                // Success bodies are decrypted with the same seed and sid; a decryption failure is
                // reported as a network error with no code.
                json = new String(OpenSDKCrypto.decrypt(seed, sid, resp.payload), "UTF-8");
            } catch (Exception e) {
                UmsLog.e("报文解密出错", e);
                result.netErrorMsg = "报文解密出错";
                return result;
            }
            UmsLog.d("收到应答: " + json);
            // A blank decrypted body is reported as an empty reply and is not parsed.
            if (UmsStringUtils.isBlank(json)) {
                result.netErrorMsg = OpenConst.Message.EMPTY_RESPONSE;
                return result;
            }
            // Parsed into the caller's class; a parse failure still yields an empty instance, so
            // deliver goes by its hasError.
            result.response = BaseResponse.fromJsonString(json, respClassT);
            return result;
        } catch (SocketTimeoutException e) {
            result.timeout = true;
            return result;
        } catch (Exception e) {
            UmsLog.e("HTTP通讯错误", e);
            result.netErrorMsg = OpenConst.Message.COMUNICATION_EORROR;
            return result;
        }
    }

    /**
     * 已有会话时直接返回；否则握手（同一时间只有一个线程握手）。握手失败返回 null。
     */
    private static String ensureSession(Timeout timeout) throws Exception {
        synchronized (sessionLock) {
            // Checked under the lock, so threads that waited while another thread handshook reuse
            // its session.
            if (sessionId != null) {
                return sessionId;
            }
            HandshakeAction.HandshakeRequest hr = new HandshakeAction.HandshakeRequest();
            ClientInfoBean clientInfo = hr.clientInfo;
            // The shared seed goes to the server only inside the RSA-encrypted handshake body.
            hr.keySeed = seed;
            HttpRequest req = new HttpRequest();
            // Client id, version and type go as query parameters, taken from the handshake
            // request's own client info.
            req.url = getUrl(hr.getActionCode()) + "?clientId=" + clientInfo.clientId + "&clientVersion="
                    + clientInfo.clientVersion + "&clientType=" + clientInfo.clientType;
            req.requestMethod = HttpRequest.RequestMethod.Post;
            req.contentType = HttpRequest.ContentType.Stream;
            String pkMod = OpenConfigManager.getProperty("bcs.open.pk_mod");
            String pkExp = OpenConfigManager.getProperty("bcs.open.pk_exp");
            // The key size in bits comes from the modulus length at 4 bits per character, as for
            // hex digits; for example, 256 characters give 1024.
            req.payload = OpenSDKCrypto.encryptKeyStr(hr.toJsonString(), pkMod, pkExp, pkMod.length() * 4);
            HttpResponse resp = httpTransporter.doHttpRequest(req, timeout.getValue(), null);
            // A non-2xx reply returns null, which send reports as no secure connection; network
            // exceptions propagate to send instead.
            if (resp.hasError()) {
                UmsLog.e("握手失败: " + resp.status);
                return null;
            }
            String sid = resp.getHeader(X_SESSION_ID);
            if (UmsStringUtils.isBlank(sid)) {
                return null;
            }
            String json = new String(OpenSDKCrypto.decrypt(seed, sid, resp.payload), "UTF-8");
            HandshakeAction.HandshakeResponse r = BaseResponse.fromJsonString(json,
                    HandshakeAction.HandshakeResponse.class);
            // The decrypted body must echo the header's session id; a mismatch, including a body
            // that parses to nothing, leaves no session.
            if (!sid.equals(r.sessionId)) {
                return null;
            }
            // Stored only after every check has passed.
            sessionId = sid;
            return sid;
        }
    }

    private static void deliver(final Context context, final ILoadingWidget pw, final IRequestCallback callback,
                                final Result result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pw != null && isContextAlive(context)) {
                    pw.hideLoading(context);
                }
                // A finishing Activity gets no callback at all, not even for user-invalid results.
                if (!isContextAlive(context)) {
                    return;
                }
                // A user-invalid result goes to the host delegate instead of the callback, and the
                // callback is not told.
                if (result.userInvalid) {
                    try {
                        OpenDelegateManager.getProcessDelegate().processUserInvalid(context);
                    } catch (Exception e) {
                        UmsLog.e("", e);
                    }
                } else if (result.timeout) {
                    callback.onTimeout(context);
                } else if (result.response == null) {
                    callback.onNetError(context, result.netErrorCode, result.netErrorMsg, result.httpStatus);
                } else if (result.response.hasError()) {
                    callback.onError(context, result.response.getErrorCode(), result.response.getErrorMsg(),
                            result.response);
                } else {
                    callback.onSuccess(context, result.response);
                }
            }
        });
    }

    /**
     * 平台地址与 action 编码之间恰好一个 "/"
     */
    private static String getUrl(String actionCode) {
        // Example: "a/" plus "/v1/pay" gives "a/v1/pay", and "a" plus "v1/pay" gives "a/v1/pay"; a
        // missing property gives a URL made of the path alone.
        String host = OpenConfigManager.getProperty("bcs.open.url");
        if (host == null) {
            host = "";
        }
        if (host.endsWith("/") && actionCode.startsWith("/")) {
            return host + actionCode.substring(1);
        }
        if (host.endsWith("/") || actionCode.startsWith("/")) {
            return host + actionCode;
        }
        return host + "/" + actionCode;
    }

    /**
     * 只有 Activity 会“死”；其他 Context 视为一直可用
     */
    private static boolean isContextAlive(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
