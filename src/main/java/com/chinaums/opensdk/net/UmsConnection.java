/*
 * Sends encrypted requests to the gateway and delivers one callback per request on the main
 * thread, except when a finishing Activity suppresses it. doServerRequest builds the payload on
 * the caller's thread and starts a worker thread. send obtains a session through handshake when
 * none exists, encrypts with the seed and session id, and turns the reply into a Result. The seed
 * and sessionId are static state shared by every request, and lock makes concurrent requests wait
 * for a single handshake. Result.deliver maps the outcome to onSuccess, onError, onNetError or
 * onTimeout.
 */
package com.chinaums.opensdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.opensdk.cons.OpenConst;
import com.chinaums.opensdk.manager.OpenConfigManager;
import com.chinaums.opensdk.net.action.HandshakeAction;
import com.chinaums.opensdk.net.base.APIPortalRequest;
import com.chinaums.opensdk.net.base.BaseRequest;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;
import com.chinaums.opensdk.net.base.NormalBaseResponse;
import com.chinaums.opensdk.util.BeanConverter;
import com.chinaums.opensdk.util.LogUtil2;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.chinaums.opensdk.util.StringUtil2;

import org.apache.commons.lang3.RandomStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 与开放平台网关交互的网络层。
 * <p>
 * 首个请求先握手：POST {bcs.open.url}/v1/session/handshake?clientId=&clientVersion=&clientType=，
 * 报文为 RSA 加密的 {"clientInfo":{…},"keySeed":seed}；应答头 X-Session-ID 带会话号，应答体为
 * 用 seed+sessionId 加密的 {"sessionId":…}。之后的业务请求 POST {bcs.open.url}{actionCode}，
 * 头带 X-Session-ID，体为加密的 APIPortalRequest JSON；HTTP 200 的应答体同样加密，
 * 其余状态的应答体为明文 JSON {"errCode","errInfo"}。406 表示会话失效（errCode 1000 为应用未注册）。
 */
public class UmsConnection {
    private static final String X_SESSION_ID = "X-Session-ID";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Object lock = new Object();
    /**
     * Generated once per process: 32 characters drawn with SecureRandom from code points 32 to
     * 126, since RandomStringUtils treats the end as exclusive. It is sent in the handshake and
     * combined with the session id for each encryption.
     */
    private static String seed = RandomStringUtils.random(32, 32, 127, false, false, null, new SecureRandom());
    /**
     * Null until a handshake succeeds; cleared again when the gateway answers 406 for this
     * session.
     */
    private static String sessionId;

    public static void doServerRequest(final Context context, final String appId, final BaseRequest request,
                                       final Timeout timeout, final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        final byte[] payload;
        try {
            APIPortalRequest apiReq = new APIPortalRequest();
            apiReq.setAppId(appId);
            JSONObject bizData = BeanConverter.toJsonObject(request);
            // These fields are dropped from the business data; actionCode goes into the URL
            // instead.
            bizData.remove("actionCode");
            bizData.remove("actionVersion");
            bizData.remove("actionUri");
            apiReq.setBizData(bizData);
            apiReq.setEnvData(null, null);
            payload = apiReq.toJsonString().getBytes("UTF-8");
        } catch (Exception e) {
            LogUtil2.logError("", e);
            // A formatting failure is reported at once on the calling thread, before any loading
            // widget is shown or thread is started.
            callback.onNetError(context, "", "无法格式化报文。", -1);
            return;
        }
        // The URL is read per call, so a setProperty after initApp affects the next request.
        final String url = formatURL(OpenConfigManager.getProperty(OpenConfigManager.KEY_URL), request.getActionCode());
        if (pw != null && isContextAlive(context)) {
            pw.showLoading(context);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result r;
                try {
                    r = send(url, payload, timeout, respClassT, true);
                } catch (SocketTimeoutException e) {
                    // Timeouts from the handshake and from the business request both land here,
                    // because send lets both propagate.
                    r = Result.timeout();
                } catch (Exception e) {
                    LogUtil2.logError("HTTP通讯错误", e);
                    r = Result.netError("", OpenConst.Message.COMUNICATION_EORROR, -1);
                }
                final Result result = r;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pw != null && isContextAlive(context)) {
                            pw.hideLoading(context);
                        }
                        // While the Activity is finishing, no callback of any kind is made.
                        if (isContextAlive(context)) {
                            result.deliver(context, callback);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 在后台线程执行：必要时先握手，再发业务请求。406 且非 1000 时重新握手再发一次。
     */
    private static Result send(String url, byte[] payload, Timeout timeout,
                               Class<? extends BaseResponse> respClassT, boolean mayRetry) throws Exception {
        String sid;
        // Holding lock through the handshake makes other requests wait and then reuse the new
        // session instead of starting their own.
        synchronized (lock) {
            if (sessionId == null) {
                Result hs = handshake(timeout);
                if (hs != null) {
                    return hs;
                }
            }
            // Copied under the lock so this request uses one session id throughout, even if
            // another thread clears sessionId.
            sid = sessionId;
        }
        Http resp = post(url, sid, OpenSDKCrypto.encrypt(seed, sid, payload), timeout);
        if (resp.status == 200) {
            byte[] data;
            try {
                data = OpenSDKCrypto.decrypt(seed, sid, resp.body);
            } catch (Exception e) {
                LogUtil2.logError("报文解密出错", e);
                // Decryption and parse failures keep status 200 in the net error, which tells them
                // apart from HTTP failures.
                return Result.netError("", "报文解密出错", resp.status);
            }
            String json = new String(data, "UTF-8");
            LogUtil2.logDebug("收到应答: " + json);
            if (json.trim().length() == 0) {
                return Result.netError("", OpenConst.Message.EMPTY_RESPONSE, resp.status);
            }
            BaseResponse response = BaseResponse.fromJsonString(json, respClassT);
            if (response == null) {
                return Result.netError("", "报文解析出错", resp.status);
            }
            // A well-formed reply that reports an error becomes a business error that carries the
            // parsed response.
            if (response.hasError()) {
                return Result.error(response.getErrorCode(), response.getErrorMsg(), response);
            }
            return Result.success(response);
        }
        // Non-200 bodies are plain JSON; if they cannot be parsed, the error has code "" and a
        // null message.
        NormalBaseResponse r = BaseResponse.fromJsonString(new String(resp.body, "UTF-8"), NormalBaseResponse.class);
        String code = r == null ? "" : r.errCode;
        String msg = r == null ? null : r.errInfo;
        if (resp.status == 406) {
            synchronized (lock) {
                // Only the session this request used is cleared; a newer one set by another thread
                // is kept.
                if (sid.equals(sessionId)) {
                    sessionId = null;
                }
            }
            // Trace: a 406 with code "2001" clears the session, and the recursive call with
            // mayRetry false handshakes and resends once. A second 406, or code "1000" the first
            // time, returns a net error with status 406.
            if (mayRetry && !"1000".equals(code)) {
                return send(url, payload, timeout, respClassT, false);
            }
        }
        return Result.netError(code, msg, resp.status);
    }

    /**
     * 成功时设置 sessionId 并返回 null，否则返回要回调的错误
     */
    private static Result handshake(Timeout timeout) throws Exception {
        // Runs while send holds lock, so sessionId is written under it.
        HandshakeAction.HandshakeRequest hr = new HandshakeAction.HandshakeRequest();
        hr.keySeed = seed;
        String pkMod = OpenConfigManager.getProperty("bcs.open.pk_mod");
        String pkExp = OpenConfigManager.getProperty("bcs.open.pk_exp");
        byte[] body;
        try {
            JSONObject json = BeanConverter.toJsonObject(hr);
            json.remove("actionCode");
            json.remove("actionVersion");
            json.remove("actionUri");
            // pkMod is hex, four bits per character, so 256 hex digits give a 1024-bit key; a
            // missing pk_mod throws inside the try and is reported as a formatting error.
            body = OpenSDKCrypto.encryptKeyStr(json.toJSONString(), pkMod, pkExp, pkMod.length() * 4);
        } catch (Exception e) {
            LogUtil2.logError("", e);
            return Result.netError("", "无法格式化报文。", -1);
        }
        String url = formatURL(OpenConfigManager.getProperty(OpenConfigManager.KEY_URL), hr.getActionCode())
                + "?clientId=" + enc(hr.clientInfo.clientId) + "&clientVersion=" + enc(hr.clientInfo.clientVersion)
                + "&clientType=" + enc(hr.clientInfo.clientType);
        // The handshake always uses the NORMAL timeout and no session header, whatever timeout the
        // request asked for.
        Http resp = post(url, null, body, Timeout.NORMAL);
        if (resp.status != 200) {
            NormalBaseResponse r = BaseResponse.fromJsonString(new String(resp.body, "UTF-8"), NormalBaseResponse.class);
            return Result.netError(r == null ? "" : r.errCode, r == null ? null : r.errInfo, resp.status);
        }
        String sid = resp.sessionHeader;
        if (StringUtil2.isEmpty(sid)) {
            // A 200 reply without the X-Session-ID header fails the handshake.
            return Result.netError("", "无法建立安全连接。", resp.status);
        }
        HandshakeAction.HandshakeResponse r = null;
        try {
            r = BaseResponse.fromJsonString(new String(OpenSDKCrypto.decrypt(seed, sid, resp.body), "UTF-8"),
                    HandshakeAction.HandshakeResponse.class);
        } catch (Exception e) {
            LogUtil2.logError("握手应答解密出错", e);
        }
        // The decrypted body must echo the header's session id; a decryption failure leaves r null
        // and fails here with status -1.
        if (r == null || !sid.equals(r.sessionId)) {
            return Result.netError("", "无法建立安全连接。", -1);
        }
        sessionId = sid;
        return null;
    }

    private static Http post(String url, String sid, byte[] body, Timeout timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout.getValue());
            conn.setReadTimeout(timeout.getValue());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (sid != null) {
                conn.setRequestProperty(X_SESSION_ID, sid);
            }
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            Http h = new Http();
            h.status = conn.getResponseCode();
            h.sessionHeader = conn.getHeaderField(X_SESSION_ID);
            // For 400 and above the body comes from the error stream, which may be null and then
            // yields an empty body.
            InputStream in = h.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                in.close();
            }
            h.body = bos.toByteArray();
            return h;
        } finally {
            // The connection is released even when writing or reading throws.
            conn.disconnect();
        }
    }

    private static String enc(String s) throws Exception {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }

    /**
     * 两边都没有斜杠时补一个
     */
    private static String formatURL(String host, String actionCode) {
        // e.g. host "a" with action "v1/x" gives "a/v1/x", and "a/" with "v1/x" gives the same.
        if (host.endsWith("/") || actionCode.startsWith("/")) {
            return host + actionCode;
        }
        return host + "/" + actionCode;
    }

    /**
     * 只有 Activity 会“死”：正在结束的 Activity 不再回调；其他 Context（含 null）都视为存活
     */
    private static boolean isContextAlive(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * Raw reply: status code, the X-Session-ID header (null when absent) and the body bytes (empty
     * when there is none).
     */
    private static class Http {
        int status;
        String sessionHeader;
        byte[] body;
    }

    private static class Result {
        int kind; // 0 成功 1 业务错误 2 通讯错误 3 超时
        String code;
        String msg;
        int status;
        BaseResponse response;

        /**
         * kind is left at its default 0, which marks success.
         */
        static Result success(BaseResponse r) {
            Result x = new Result();
            x.response = r;
            return x;
        }

        static Result error(String code, String msg, BaseResponse r) {
            Result x = new Result();
            x.kind = 1;
            x.code = code;
            x.msg = msg;
            x.response = r;
            return x;
        }

        /**
         * Only network errors carry an HTTP status; the other kinds leave it at 0.
         */
        static Result netError(String code, String msg, int status) {
            Result x = new Result();
            x.kind = 2;
            x.code = code;
            x.msg = msg;
            x.status = status;
            return x;
        }

        static Result timeout() {
            Result x = new Result();
            x.kind = 3;
            return x;
        }

        /**
         * Any kind other than 0, 1 or 2 takes the default branch; this is how timeout(), which
         * sets kind 3, reaches onTimeout.
         */
        void deliver(Context context, IRequestCallback cb) {
            switch (kind) {
                case 0:
                    cb.onSuccess(context, response);
                    break;
                case 1:
                    cb.onError(context, code, msg, response);
                    break;
                case 2:
                    cb.onNetError(context, code, msg, status);
                    break;
                default:
                    cb.onTimeout(context);
                    break;
            }
        }
    }
}
