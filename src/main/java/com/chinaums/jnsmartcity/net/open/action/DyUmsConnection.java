/*
 * Sends business requests to a gateway URL chosen by action code, and encrypts each payload with a
 * key built from a random per-process seed and a server-issued session id. The many
 * doServerRequest overloads fill in defaults and all lead into the ten-argument version. That
 * version serializes the request, then either encrypts and sends it at once, or first runs a
 * handshake that posts the RSA-encrypted seed and stores the returned session id. HTTP calls run
 * in an AsyncTask and report through IHttpRequestCallback implementations, which map status codes
 * and decrypted bodies onto the caller's IRequestCallback. The static sessionId is shared by all
 * callers; handshakes started from doServerRequest run one at a time under a lock, and a 406
 * clears the session so a new handshake follows.
 */
package com.chinaums.jnsmartcity.net.open.action;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPIConfigUnits;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.opensdk.util.OpenSDKCrypto;
import com.dorsaza.opensdk.cons.OpenConst;
import com.dorsaza.opensdk.exception.SessionMacKeyNotReachableException;
import com.dorsaza.opensdk.manager.OpenConfigManager;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.manager.OpenDialogManager;
import com.dorsaza.opensdk.net.ILoadingWidget;
import com.dorsaza.opensdk.net.IProgressUpdate;
import com.dorsaza.opensdk.net.Timeout;
import com.dorsaza.opensdk.net.action.HandshakeAction;
import com.dorsaza.opensdk.net.action.model.ClientInfoBean;
import com.dorsaza.opensdk.net.action.model.EnvDataBean;
import com.dorsaza.opensdk.net.action.model.SessionInfo;
import com.dorsaza.opensdk.net.base.APIPortalRequest;
import com.dorsaza.opensdk.net.base.BaseRequest;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.IRequestCallback;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;
import com.dorsaza.opensdk.net.http.HttpRequest;
import com.dorsaza.opensdk.net.http.HttpResponse;
import com.dorsaza.opensdk.net.http.HttpTransporter;
import com.dorsaza.opensdk.net.http.IHttpRequestCallback;
import com.dorsaza.opensdk.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 与服务器交互的网络层
 */
public class DyUmsConnection {
    /**
     * One transporter instance is shared by every request in the process, on both the async and
     * the blocking paths.
     */
    private static HttpTransporter httpTransporter = new HttpTransporter();
    /**
     * Header that carries the session id: it is read from the handshake response and put on every
     * encrypted business request.
     */
    private static final String X_SESSION_ID = "X-Session-ID";
    // 可打印 ASCII 字符组成的密钥种子，使用安全随机数生成
    private static String seed = RandomStringUtils.random(32, 32, 127, false, false, null, new SecureRandom());
    /**
     * Null means no secure session. It is set from the handshake response header and cleared on a
     * rejected handshake or a 406. encrypt and decrypt read it, so it must be set before either is
     * called.
     */
    private static String sessionId;
    /**
     * Each handshake thread holds this for its whole run, so only one handshake started here is in
     * flight; queued threads then find the session already set.
     */
    private static final Object singleRunLock = new Object();
    /**
     * The handshake thread waits on this after sending. Callbacks wake it through
     * changeNeedEstablishSecureConnectionUnlock, and it then releases singleRunLock.
     */
    private static final Object waitLock = new Object();

    /**
     * Runs the request off the main thread and reports back on the main thread. The loading widget
     * and the callback are both skipped when the context is a finishing Activity, so in that case
     * the callback never fires.
     */
    public static void doHttpRequest(final Context context,
                                     final HttpRequest request, final Timeout timeout,
                                     final ILoadingWidget pw, final IHttpRequestCallback callback,
                                     final IProgressUpdate progress) {
        AsyncTask<HttpRequest, Void, Object> task = new AsyncTask<HttpRequest, Void, Object>() {
            @Override
            protected void onPreExecute() {
                if (pw != null && isContextAlive(context)) {
                    pw.showLoading(context);
                }
            }

            @Override
            protected Object doInBackground(HttpRequest... arg0) {
                // Every exception, timeouts included, is returned rather than thrown, so
                // onPostExecute can tell a failure from a response by its type.
                try {
                    HttpResponse response = httpTransporter.doHttpRequest(request,
                            timeout.getValue(), null);
                    return response;
                } catch (Exception e) {
                    LogUtils.e("HTTP通讯错误", e);
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Loading is hidden before dispatch, so the callback runs with the widget already
                // gone.
                if (pw != null && isContextAlive(context)) {
                    pw.hideLoading(context);
                }
                // A null result from the transporter matches neither type, falls to the last
                // branch and is only logged.
                if (result instanceof Exception) {
                    if (isContextAlive(context)) {
                        callback.onException(context, (Exception) result);
                    }
                } else if (result instanceof HttpResponse) {
                    HttpResponse response = (HttpResponse) result;
                    if (isContextAlive(context)) {
                        callback.onSuccess(context, response);
                    }
                } else {
                    LogUtils.e("这不可能！");
                }

            }

        };

        // The request is captured by the closure, so execute() takes no arguments and arg0 stays
        // empty.
        task.execute();
    }

    /**
     * Blocking variant: it runs on the calling thread, passes progress through, and throws
     * transport errors to the caller instead of routing them to a callback.
     */
    public static HttpResponse doHttpRequest(final Context context,
                                             final HttpRequest request, final Timeout timeout,
                                             final IProgressUpdate progress) throws Exception {
        HttpResponse response = httpTransporter.doHttpRequest(request,
                timeout.getValue(), progress);
        return response;
    }

    /**
     * Defaults are no env data and a loading dialog shown, through the overload at 120.
     */
    public static void doServerRequest(final Context context,
                                       final BaseRequest request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final IRequestCallback callback) {
        doServerRequest(context, request, null, timeout, respClassT, callback);

    }

    public static void doServerRequest(final Context context,
                                       final BaseRequest request, EnvDataBean envDataBean, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final IRequestCallback callback) {
        // Turns dialog display on by default.
        doServerRequest(context, request, envDataBean, timeout, respClassT, true, callback);
    }

    public static void doServerRequest(Context context, String appId,
                                       BaseRequest request, Timeout timeout,
                                       Class<? extends BaseResponse> respClassT,
                                       boolean isShowDialog,
                                       IRequestCallback callback) {
        doServerRequest(context, appId, request, null, timeout, respClassT, isShowDialog, callback);
    }


    /**
     * When isShowDialog is true, the shared OpenDialogManager instance becomes the loading widget;
     * false means no loading UI at all.
     */
    public static void doServerRequest(Context context, String appId,
                                       BaseRequest request, EnvDataBean envDataBean, Timeout timeout,
                                       Class<? extends BaseResponse> respClassT,
                                       boolean isShowDialog,
                                       IRequestCallback callback) {
        // 是否显示对话框
        ILoadingWidget dialogWidge = null;
        if (isShowDialog) {
            dialogWidge = OpenDialogManager.getInstance();
        }
        doServerRequest(context, appId, request, envDataBean, timeout, respClassT, dialogWidge, callback);
    }


    public static void doServerRequest(final Context context,
                                       final BaseRequest request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       boolean isShowDialog, final IRequestCallback callback) {
        doServerRequest(context, request, null, timeout, respClassT, isShowDialog, callback);
    }


    /**
     * Same dialog choice as above, but without an appId; the chain later passes a null appId.
     */
    public static void doServerRequest(final Context context,
                                       final BaseRequest request, EnvDataBean envDataBean, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       boolean isShowDialog, final IRequestCallback callback) {
        // 是否显示对话框
        ILoadingWidget dialogWidge = null;
        if (isShowDialog) {
            dialogWidge = OpenDialogManager.getInstance();
        }
        doServerRequest(context, request, envDataBean, timeout, respClassT, dialogWidge, callback);
    }

    public static void doServerRequest(final Context context,
                                       final BaseRequest request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        doServerRequest(context, request, null, timeout, respClassT, pw, callback);
    }

    public static void doServerRequest(final Context context,
                                       final BaseRequest request, EnvDataBean envDataBean, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        // Fills in a null appId.
        doServerRequest(context, null, request, envDataBean, timeout, respClassT, pw, callback);
    }

    public static void doServerRequest(final Context context,
                                       String appId, final BaseRequest request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        doServerRequest(context, appId, request, null, timeout, respClassT, pw, callback);
    }

    public static void doServerRequest(final Context context,
                                       String appId, final BaseRequest request, EnvDataBean envDataBean, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        // The action code comes from the request object. Both the request and the env bean are
        // turned into JSON, and the backend environment is left null.
        doServerRequest(context, request.getActionCode(), appId, null,
                JsonUtils.convert2Json(request), JsonUtils.convert2Json(envDataBean), timeout, respClassT, pw, callback);
    }


    /**
     * For callers that already hold the business JSON: no backend environment and no env data.
     */
    public static void doServerRequest(final Context context,
                                       final String actionCode, String appId, final JSONObject request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        doServerRequest(context, actionCode, appId, null, request, null, timeout, respClassT, pw, callback);
    }

    public static void doServerRequest(final Context context,
                                       final String actionCode, String appId, final String backendEnvironment,
                                       final JSONObject request, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        doServerRequest(context, actionCode, appId, backendEnvironment, request, null, timeout, respClassT, pw, callback);
    }

    /**
     * Core path. The plain request is built first; if that fails, onNetError gets status -1 and
     * nothing is sent. The code is "40004" when the session mac key cannot be reached, and empty
     * for any other failure.
     */
    public static void doServerRequest(final Context context,
                                       final String actionCode, String appId, final String backendEnvironment,
                                       final JSONObject request, final JSONObject envData, final Timeout timeout,
                                       final Class<? extends BaseResponse> respClassT,
                                       final ILoadingWidget pw, final IRequestCallback callback) {
        final HttpRequest httpRequest;// 真实请求
        try {
            httpRequest = getHttpRequest(appId, backendEnvironment, actionCode, request, envData);
        } catch (SessionMacKeyNotReachableException e) {
            callback.onNetError(context, "40004",
                    "无法获取整合客户端会话的mackey", -1);
            return;
        } catch (Exception e) {
            LogUtils.e("", e);
            String errorCode = "";
            String errorMessage = "无法格式化报文。";
            callback.onNetError(context, errorCode,
                    errorMessage, -1);
            return;
        }
        // A request that goes out on a session made for it has no older session to drop on 406.
        final boolean hadSession = isSecureConnected();

        //真实请求的回调
        final IHttpRequestCallback cb = new IHttpRequestCallback() {
            // Runs on the main thread once the business response arrives. Error responses are
            // parsed as plain JSON, while non-error responses are decrypted with the current
            // session first.
            @Override
            public void onSuccess(final Context context, final HttpResponse resp) {
                String errorCode;
                String errorMessage;
                String json2;
                if (resp.hasError()) {
                    if (resp.status == 406 && hadSession) {
                        // 406 on a session from before drops it and resends the request with the
                        // same env data and backend environment. With sessionId null, the resend
                        // goes through a new handshake before the payload is encrypted again; a
                        // 406 to that is reported like any other error.
                        sessionId = null;
                        // The request is rebuilt from the original JSON rather than by resending
                        // httpRequest, because that object's payload already holds ciphertext made
                        // under the dropped session.
                        doServerRequest(context, actionCode, appId, backendEnvironment, request, envData, timeout, respClassT, pw, callback);
                    } else {
                        String json = null;
                        try {
                            json = new String(resp.payload, "UTF-8");
                        } catch (UnsupportedEncodingException e1) {
                        }
                        // Error bodies are always read as NormalBaseResponse, whatever respClassT
                        // is, only to get the error code and message.
                        NormalBaseResponse r = BaseResponse.fromJsonString(json, NormalBaseResponse.class);
                        LogUtils.e("收到应答: {}", json);
                        // On 412 with code 2000 or 2100, the process delegate handles an invalid
                        // user. The caller's callback is not invoked in this branch, and failures
                        // in the delegate are only logged.
                        if (resp.status == 412 && ("2000".equals(r.getErrorCode()) || "2100".equals(r.getErrorCode()))) {
                            try {
                                OpenDelegateManager.getProcessDelegate().processUserInvalid(context);
                            } catch (Exception e) {
                                LogUtils.e("", e);
                            }
                        } else if (resp.status == 401) {
                            errorCode = r.getErrorCode();
                            errorMessage = "授权失败";
                            callback.onNetError(context, errorCode,
                                    errorMessage, resp.status);
                        } else {
                            errorCode = r.getErrorCode();
                            errorMessage = r.getErrorMsg();
                            LogUtils.d("onReceivedError {} {} {}", errorCode,
                                    errorMessage, resp.status);
                            callback.onNetError(context, errorCode,
                                    errorMessage, resp.status);
                        }
                    }
                } else {
                    byte[] data;
                    try {
                        // Decryption uses the seed and whatever sessionId holds when the response
                        // arrives, not the value it had when the request was sent.
                        data = decrypt(resp.payload);
                    } catch (Exception e) {
                        LogUtils.e("报文解密出错", e);
                        errorCode = "";
                        errorMessage = "报文解密出错";
                        callback.onNetError(context, errorCode,
                                errorMessage, resp.status);
                        return;
                    }
                    json2 = null;
                    try {
                        json2 = new String(data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.e("", e);
                    }
                    LogUtils.d("收到应答: {}", json2);
                    // A blank body is reported as EMPTY_RESPONSE and is never parsed.
                    if (StringUtils.isBlank(json2)) {
                        callback.onNetError(context,
                                "", OpenConst.Message.EMPTY_RESPONSE,
                                resp.status);
                        return;
                    }

                    // Parsed into the caller's response class. A business-level error in a
                    // non-error HTTP response goes to onError together with the parsed object, not
                    // to onNetError.
                    BaseResponse response = BaseResponse.fromJsonString(json2, respClassT);
                    boolean hasError = response.hasError();
                    if (hasError) {
                        callback.onError(context,
                                response.getErrorCode(),
                                response.getErrorMsg(),
                                response);
                    } else {
                        callback.onSuccess(context, response);
                    }
                }
            }

            @Override
            public void onException(Context context, Exception e) {
                // Only these two timeout types map to onTimeout. Any other exception becomes a
                // generic communication error with status -1.
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectTimeoutException) {
                    callback.onTimeout(context);
                } else {
                    callback.onNetError(context, "",
                            OpenConst.Message.COMUNICATION_EORROR, -1);
                }
            }
        };
        // Checked again here rather than using hadSession. The header and payload are changed in
        // place, so each HttpRequest object is encrypted once before it is sent.
        if (isSecureConnected()) {
            // 已建立安全连接
            try {
                httpRequest.headers.put(X_SESSION_ID, sessionId);
                httpRequest.payload = encrypt(httpRequest.payload);
            } catch (Exception e) {
                LogUtils.e("", e);
                String errorCode = "";
                String errorMessage = "无法加密报文。";
                callback.onNetError(context, errorCode,
                        errorMessage, -1);
                return;
            }
            // 直接发出http请求
            doHttpRequest(context, httpRequest, timeout, pw, cb, null);
        } else {
            // 建立安全连接并继续发出http请求
            establishSecureConnectionAndContinueHttpRequest(context, httpRequest, timeout, pw, callback, cb);
        }

    }

    /**
     * Starts a new thread on each call. Threads queue on singleRunLock. The first to enter with no
     * session runs the handshake, then blocks on waitLock until a callback wakes it or 30 seconds
     * pass; later threads wait for that outcome and then send directly. A null httpRequest means
     * handshake only, and the caller's onSuccess then receives null.
     */
    private static void establishSecureConnectionAndContinueHttpRequest(final Context context, final HttpRequest httpRequest, final Timeout timeout, final ILoadingWidget pw, final IRequestCallback callback, final IHttpRequestCallback cb) {
        new Thread(() -> {
            synchronized (singleRunLock) {
                if (isSecureConnected()) {
                    // 已有人建立了。
                    changeNeedEstablishSecureConnectionUnlock();
                    // 直接发出http请求
                    try {
                        // Same encrypt-then-send steps as the direct path; an encryption failure
                        // fails only this request.
                        httpRequest.headers.put(X_SESSION_ID, sessionId);
                        httpRequest.payload = encrypt(httpRequest.payload);
                    } catch (Exception e) {
                        LogUtils.e("", e);
                        callback.onNetError(context, "",
                                "无法加密报文。", -1);
                        return;
                    }

                    doHttpRequest(context, httpRequest, timeout, pw, cb,
                            null);
                } else {
                    // 第一个人
                    HttpRequest secureRequest;
                    try {
                        // If the handshake request cannot be built, this thread returns and leaves
                        // singleRunLock, so the next queued thread, still finding no session,
                        // tries its own handshake.
                        secureRequest = getSecureRequest();
                    } catch (Exception e) {
                        changeNeedEstablishSecureConnectionUnlock();
                        LogUtils.e("", e);
                        callback.onNetError(context, "",
                                "无法格式化报文。", -1);
                        return;
                    }
                    // Runs on the main thread. Every branch calls
                    // changeNeedEstablishSecureConnectionUnlock, so the parked thread wakes. If
                    // the context is a finishing Activity, this callback is skipped and the thread
                    // waits the full 30 seconds.
                    IHttpRequestCallback secureCallback = new IHttpRequestCallback() {
                        @Override
                        public void onSuccess(Context context, HttpResponse resp) {
                            if (resp.hasError()) {
                                String msg = null;
                                try {
                                    msg = new String(resp.payload, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.e("", e);
                                }
                                changeNeedEstablishSecureConnectionUnlock();
                                // The HTTP status serves as both the error code text and the
                                // status, so a 500 gives code "500".
                                callback.onNetError(context, resp.status + "", msg,
                                        resp.status);
                                LogUtils.e("onNetError msg: " + msg);
                                LogUtils.e("onNetError status: " + resp.status);
                            } else {
                                // Stored before it is verified because the body must be decrypted
                                // with it. Every rejection branch below resets it to null, and a
                                // blank header also leaves it null so isSecureConnected stays
                                // false.
                                sessionId = resp.getHeader(X_SESSION_ID);
                                if (StringUtils.isBlank(sessionId)) {
                                    sessionId = null;
                                    changeNeedEstablishSecureConnectionUnlock();
                                    callback.onNetError(context, "",
                                            "无法建立安全连接。", resp.status);
                                    LogUtils.e("无法建立安全连接。");
                                } else {
                                    String json = null;
                                    try {
                                        // The handshake body is decrypted with the client seed and
                                        // the new session id. A failure is only logged and leaves
                                        // json null.
                                        byte[] sd = OpenSDKCrypto.decrypt(seed,
                                                sessionId, resp.payload);
                                        json = new String(sd);
                                    } catch (Exception e) {
                                        LogUtils.e("establishSecureConnectionAndContinueHttpRequest callback error", e);
                                    }
                                    HandshakeAction.HandshakeResponse r = HandshakeAction.HandshakeResponse
                                            .fromJsonString(json, HandshakeAction.HandshakeResponse.class);
                                    // The session id inside the encrypted body must equal the
                                    // header value. A body that does not decrypt under this seed
                                    // cannot match, and the session is dropped.
                                    if (!sessionId.equals(r.sessionId)) {
                                        sessionId = null;
                                        changeNeedEstablishSecureConnectionUnlock();
                                        callback.onNetError(context, "",
                                                "无法建立安全连接。", -1);
                                    } else {
                                        if (httpRequest == null) {
                                            // 不需要其他请求
                                            callback.onSuccess(context,
                                                    null);
                                            changeNeedEstablishSecureConnectionUnlock();
                                            LogUtils.d("没有其他请求，返回安全连接成功给调用方。");
                                        } else {
                                            // 加解密并重新发出请求
                                            try {
                                                // The waiting thread is woken after encryption and
                                                // before the send. It may then free singleRunLock
                                                // and let queued threads use the session while this
                                                // request is still in flight.
                                                httpRequest.headers.put(X_SESSION_ID,
                                                        sessionId);
                                                httpRequest.payload = encrypt(httpRequest.payload);
                                                changeNeedEstablishSecureConnectionUnlock();
                                            } catch (Exception e) {
                                                LogUtils.e("", e);
                                                changeNeedEstablishSecureConnectionUnlock();
                                                callback.onNetError(context, "",
                                                        "无法加密报文。", -1);
                                                return;
                                            }
                                            LogUtils.d("握手成功，重发请求!");
                                            doHttpRequest(context, httpRequest,
                                                    timeout, pw, cb, null);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onException(Context context, Exception e) {
                            changeNeedEstablishSecureConnectionUnlock();
                            if (e instanceof SocketTimeoutException
                                    || e instanceof ConnectTimeoutException) {
                                callback.onTimeout(context);
                            } else {
                                callback.onNetError(context, "",
                                        OpenConst.Message.COMUNICATION_EORROR,
                        -1);
                            }
                        }
                    };
                    // 挂起本线程
                    try {
                        // The async request starts while this thread holds waitLock, and wait()
                        // releases it. A callback needs waitLock to notify, so it cannot notify
                        // before this thread is waiting, and the wake-up is not lost.
                        synchronized (waitLock) {
                            doHttpRequest(context, secureRequest, Timeout.NORMAL, pw, secureCallback,
                                    null);
                            // Waits at most 30 * 1000 = 30000 ms. On timeout the thread goes on
                            // and releases singleRunLock even if the handshake has not answered.
                            waitLock.wait(30 * 1000);
                        }
                    } catch (InterruptedException e) {
                        LogUtils.e("umsConnection 解锁");
                    }
                }
            }
        }).start();
    }

    private static void establishSecureConnection(Context context, ILoadingWidget pw, IRequestCallback callback) {
        // Handshake only: the null request, timeout and cb lead to the branch that reports success
        // with a null response.
        establishSecureConnectionAndContinueHttpRequest(context, null, null, pw, callback, null);
    }

    /**
     * Builds the unencrypted request. The session header and the encryption are added later by the
     * caller, once a session exists. Env data and the backend environment are passed together to
     * setEnvData.
     */
    private static HttpRequest getHttpRequest(String appId, String backendEnvironment,
                                              String actionCode, JSONObject request, JSONObject envData) throws Exception {
        APIPortalRequest apiReq = new APIPortalRequest();
        apiReq.setAppId(appId);
        apiReq.setBizData(request);
        apiReq.setEnvData(envData, backendEnvironment);
        HttpRequest req = new HttpRequest();
        req.url = getRequestURL(actionCode);
        req.requestMethod = HttpRequest.RequestMethod.Post;
        req.contentType = HttpRequest.ContentType.Stream;

        String json = apiReq.toJsonString();
        LogUtils.e("发送请求: {}", json);
        // UTF-8 bytes of the JSON envelope; this is the plaintext that encrypt later replaces.
        req.payload = json.getBytes("UTF-8");
        return req;
    }

    // 业务请求的路径
    private static String getRequestURL(String functionCode) {

        // The same gateway builder used for the handshake URL, keyed by action code.
        return ServerAPIConfigUnits.getDyGateWayURL(functionCode);
    }

    /**
     * The handshake request carries the process seed inside an RSA-encrypted payload, so the seed
     * is not sent in the clear. Client id, version and type go in the URL query instead.
     */
    private static HttpRequest getSecureRequest() throws Exception {
        HandshakeAction.HandshakeRequest hr = new HandshakeAction.HandshakeRequest();
        ClientInfoBean clientInfo = hr.clientInfo;
        hr.keySeed = seed;
        HttpRequest req = new HttpRequest();
        req.url = ServerAPIConfigUnits.getDyGateWayURL(hr.getActionCode());
        req.url += "?clientId=" + clientInfo.clientId + "&clientVersion="
                + clientInfo.clientVersion + "&clientType="
                + clientInfo.clientType;
        req.requestMethod = HttpRequest.RequestMethod.Post;
        req.contentType = HttpRequest.ContentType.Stream;
        req.payload = encryptWithRSA(hr.toJsonString());
        LogUtils.e("request url:" + req.url);
        return req;
    }

    /**
     * A null context matches no instanceof check and counts as alive, like any context that is not
     * an Activity. Only a finishing Activity counts as gone.
     */
    private static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() ? false : true;
        } else {
            return true;
        }

    }

    /**
     * A session exists exactly when sessionId is non-null. There is no expiry check here; a stale
     * session only shows up as a 406 response.
     */
    private static boolean isSecureConnected() {
        return sessionId != null;
    }

    /**
     * The key material is the seed plus the current sessionId. The seed is set once per process,
     * so only sessionId changes from one session to the next.
     */
    private static byte[] decrypt(byte[] data) throws Exception {
        return OpenSDKCrypto.decrypt(seed, sessionId, data);
    }

    private static byte[] encrypt(byte[] data) throws Exception {
        return OpenSDKCrypto.encrypt(seed, sessionId, data);
    }

    /**
     * Modulus and exponent come from config under the keys shown. The key size passed is four per
     * modulus character, so a 256-character modulus gives 1024.
     */
    private static byte[] encryptWithRSA(String keyStr) throws Exception {
        String pkMod = OpenConfigManager.getProperty("bcs.open.pk_mod");
        String pkExp = OpenConfigManager.getProperty("bcs.open.pk_exp");
        return OpenSDKCrypto.encryptKeyStr(keyStr, pkMod, pkExp,
                pkMod.length() * 4);
    }

    /**
     * notifyAll requires holding the monitor, hence the synchronized block. It wakes any handshake
     * thread waiting on waitLock and does nothing if none is waiting.
     */
    private static void changeNeedEstablishSecureConnectionUnlock() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    public static SessionInfo getSessionInfo(Context context, Class<? extends BaseResponse> respClassT,
                                             IRequestCallback callback) {
        // Uses Timeout.FAST by default.
        return getSessionInfo(context, respClassT, Timeout.FAST, callback);
    }

    /**
     * The SessionInfo returned here is created and then left untouched. The session id and seed
     * reach the caller only through callback.onSuccess, after the async handshake.
     */
    public static SessionInfo getSessionInfo(Context context, Class<? extends BaseResponse> respClassT,
                                             Timeout timeout,
                                             IRequestCallback callback) {
        SessionInfo sessionInfo = new SessionInfo();
        updateSession(context, respClassT, callback, timeout);
        return sessionInfo;
    }


    /**
     * Always runs a new handshake without taking singleRunLock, so it replaces sessionId even when
     * one is already set. Its unlock calls notify the shared waitLock, and so also wake a
     * handshake thread parked in establishSecureConnectionAndContinueHttpRequest.
     */
    private static void updateSession(Context context, Class<? extends BaseResponse> respClassT,
                                      IRequestCallback callback, Timeout timeout) {
        HttpRequest secureRequest;
        try {
            secureRequest = getSecureRequest();
        } catch (Exception e) {
            changeNeedEstablishSecureConnectionUnlock();
            callback.onNetError(context, "",
                    "无法格式化报文。", -1);
            return;
        }
        IHttpRequestCallback secureCallback = new IHttpRequestCallback() {
            @Override
            public void onSuccess(Context context, HttpResponse resp) {
                // The error body is decoded and passed as the message, with the status as text for
                // the code.
                if (resp.hasError()) {
                    String msg = null;
                    try {
                        msg = new String(resp.payload, "UTF-8");
                        changeNeedEstablishSecureConnectionUnlock();
                        callback.onNetError(context, resp.status + "", msg,
                                resp.status);
                        LogUtils.e("onNetError msg: " + msg);
                        LogUtils.e("onNetError status: " + resp.status);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.e("", e);
                    }
                } else {
                    // Same header handling and verification as the handshake callback above; every
                    // rejection resets sessionId to null.
                    sessionId = resp.getHeader(X_SESSION_ID);
                    if (StringUtils.isBlank(sessionId)) {
                        sessionId = null;
                        changeNeedEstablishSecureConnectionUnlock();
                        callback.onNetError(context, "",
                                "无法建立安全连接。", resp.status);
                        LogUtils.e("无法建立安全连接。");
                    } else {
                        String json = null;
                        try {
                            byte[] sd = OpenSDKCrypto.decrypt(seed,
                                    sessionId, resp.payload);
                            json = new String(sd);
                        } catch (Exception e) {
                            LogUtils.e("establishSecureConnectionAndContinueHttpRequest callback error", e);
                        }
                        HandshakeAction.HandshakeResponse r = HandshakeAction.HandshakeResponse
                                .fromJsonString(json, HandshakeAction.HandshakeResponse.class);
                        if (!sessionId.equals(r.sessionId)) {
                            sessionId = null;
                            changeNeedEstablishSecureConnectionUnlock();
                            callback.onNetError(context, "",
                                    "无法建立安全连接。", -1);
                        } else {
                            String errorCode;
                            String errorMessage;
                            // Both values go out to the caller, so a blank one is reported as
                            // EMPTY_RESPONSE instead.
                            if (StringUtils.isBlank(sessionId)
                                    || StringUtils.isBlank(seed)) {
                                errorCode = "";
                                errorMessage = OpenConst.Message.EMPTY_RESPONSE;
                                callback.onNetError(context, errorCode,
                                        errorMessage, resp.status);
                                return;
                            }
                            // Builds a JSON object with the keys sessionId and seed and parses it
                            // into respClassT, so the caller gets whatever fields its class maps
                            // from those two keys.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("sessionId", sessionId);
                            jsonObject.put("seed", seed);
                            LogUtils.e("get openplatform session info success");
                            BaseResponse response = BaseResponse.fromJsonString(jsonObject
                                    .toString(), respClassT);
                            callback.onSuccess(context, response);
                        }
                    }
                }
            }

            @Override
            public void onException(Context context, Exception e) {
                changeNeedEstablishSecureConnectionUnlock();
                if (e instanceof SocketTimeoutException
                        || e instanceof ConnectTimeoutException) {
                    callback.onTimeout(context);
                } else {
                    callback.onNetError(context, "",
                            OpenConst.Message.COMUNICATION_EORROR, -1);
                }
            }
        };
        // Uses the caller's timeout and no loading widget.
        doHttpRequest(context, secureRequest, timeout, null, secureCallback,
                null);

    }


}
