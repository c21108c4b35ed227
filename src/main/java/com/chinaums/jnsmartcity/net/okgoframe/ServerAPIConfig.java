/*
 * Sends gateway requests, first making sure a session exists. serverRequestCommonSessionAPI checks
 * the network, fetches a session through DyUmsConnection if SessionManager has no id, and stores
 * the new id and seed. It then calls openPlatfomrServerRequestCommonAPI, which picks how the URL
 * is built. serverRequestCommonAPI builds the body (possibly encrypted with the session seed) and
 * the session header into a streamed POST. doServerConnect sends it through AppNetUtils inside an
 * RxJava Observable and passes the outcome to the callback via NormalBaseResponseDialogConverter,
 * while the shared DialogUtil loading dialog is shown and closed along the way.
 */
package com.chinaums.jnsmartcity.net.okgoframe;

import android.content.Context;

import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.net.base.IRequest;
import com.chinaums.jnsmartcity.net.base.IRequestCallback;
import com.chinaums.jnsmartcity.net.https.HttpsRequest;
import com.chinaums.jnsmartcity.net.https.HttpsResponse;
import com.chinaums.jnsmartcity.net.okgoframe.callback.NormalBaseResponseDialogConverter;
import com.chinaums.jnsmartcity.net.open.action.DyUmsConnection;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.smartcity.commonlib.retrofitnet.callback.BaseObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.dorsaza.opensdk.net.Timeout;
import com.dorsaza.opensdk.net.action.model.SessionInfo;
import com.dorsaza.opensdk.net.base.BaseResponse;
import com.dorsaza.opensdk.net.base.DefaultRequestCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerAPIConfig {

    //
    // 打印请求名称
    //
    public static void logRequestName(String name, Object... objects) {
        LogUtils.e("请求数据--- ---> " + name, objects);
    }

    //
    // 重新连接获取session
    //
    public static void serverRequestCommonSessionAPI(final Context context, final IRequest req, final String host, final String actionCode, final IRequestCallback callback, final boolean isShowDialog) {
        // With a null context the network check is skipped and the request goes ahead. When
        // offline, the user gets a toast and the callback gets an error response, and no request
        // is made.
        if (context != null && !Common.isNetConnected(context)) {
            ToastUtils.makeText(context, "当前无网络，请联网后重试", 0).show();
            NormalBaseResponseDialogConverter.handleError(callback,
                    NormalBaseResponseDialogConverter.getErrorResponse("当前无网络，请联网后重试"));
            return;
        }
        try {
            // Only a null id triggers a session fetch; any non-null id, even an empty one, is used
            // as is.
            String sessionId = SessionManager.sessionId();
            if (sessionId == null) {

                // A dialog shown here stays open across the session fetch and the request that
                // follows; doServerConnect may show it again when isShowDialog is set.
                if (isShowDialog)
                    DialogUtil.showLoading(context, "", false);

                Timeout timeout = Timeout.FAST;
                DefaultRequestCallback sessionCallback = new DefaultRequestCallback() {

                    @Override
                    public void onSuccess(Context context, BaseResponse baseResponse) {
                        // The cast relies on the response class passed to getSessionInfo below.
                        SessionInfo.SessionInfoResponse sessionInfoResponse = (SessionInfo.SessionInfoResponse) baseResponse;
                        SessionManager.sessionId(sessionInfoResponse.sessionId);
                        SessionManager.seed(sessionInfoResponse.seed);

                        // A fresh SessionInfo replaces the old one, so its seed and id match the
                        // values stored just above.
                        SessionManager.sessionInfo(new SessionInfo());
                        SessionManager.sessionInfo().seed = sessionInfoResponse.seed;
                        SessionManager.sessionInfo().sessionId = sessionInfoResponse.sessionId;

                        // Both values must be non-empty, because getHeads sends the session id and
                        // session encryption uses the seed together with the id.
                        if (!Common.isNullOrEmpty(SessionManager.sessionId()) && !Common.isNullOrEmpty(SessionManager.seed())) {
                            // With a null req the session is only refreshed and nothing is sent.
                            if (req != null) {
                                // This callback runs outside the outer try block, so exceptions
                                // thrown while building or sending the request must be caught
                                // here.
                                try {
                                    openPlatfomrServerRequestCommonAPI(context, req, host, actionCode, callback, isShowDialog);
                                } catch (Exception e) {
                                    DialogUtil.cancelLoading();
                                    e.printStackTrace();
                                    NormalBaseResponseDialogConverter.handleError(callback,
                                            NormalBaseResponseDialogConverter.getErrorResponse("系统内部错误"));
                                }
                            }
                        } else {
                            DialogUtil.cancelLoading();
                            NormalBaseResponseDialogConverter.handleError(callback,
                                    NormalBaseResponseDialogConverter.getErrorResponse("session异常"));
                        }

                    }

                    @Override
                    public void onError(Context context, String errorCode, String errorMessage,
                                        BaseResponse baseResponse) {
                        // Each session failure closes the dialog and turns the failure into an
                        // error response; a timeout uses its own handler.
                        DialogUtil.cancelLoading();
                        NormalBaseResponseDialogConverter.handleError(callback,
                                NormalBaseResponseDialogConverter.getErrorResponse(errorMessage));
                    }

                    @Override
                    public void onTimeout(Context context) {
                        DialogUtil.cancelLoading();
                        NormalBaseResponseDialogConverter.handleTimeOutError(callback);
                    }

                    @Override
                    public void onNetError(Context context, String errorCode, String errorMessage, int httpStatus) {
                        DialogUtil.cancelLoading();
                        NormalBaseResponseDialogConverter.handleError(callback,
                                NormalBaseResponseDialogConverter.getErrorResponse(errorMessage));
                    }
                };

                // The fetch is asynchronous, so this method returns before the session arrives,
                // and the real request continues in onSuccess.
                DyUmsConnection.getSessionInfo(context,
                        SessionInfo.SessionInfoResponse.class, timeout, sessionCallback);

            } else {
                if (req != null) {
                    // A session already exists, so the request is sent at once.
                    openPlatfomrServerRequestCommonAPI(context, req, host, actionCode, callback, isShowDialog);
                }
            }
        } catch (Exception e) {
            // Catches exceptions thrown synchronously, such as from body building, encryption or
            // starting the session fetch, and reports them as an internal error.
            DialogUtil.cancelLoading();
            e.printStackTrace();
            NormalBaseResponseDialogConverter.handleError(callback,
                    NormalBaseResponseDialogConverter.getErrorResponse("系统内部错误"));
        }
    }

    /**
     * Both host and actionCode null means the URL comes from the request's own action code.
     * Otherwise host and actionCode are joined by formateURL, so if only one of them is null it
     * throws a NullPointerException, which the caller reports as an internal error.
     */
    public static void openPlatfomrServerRequestCommonAPI(final Context context, final IRequest req, final String host, final String actionCode, final IRequestCallback callback, final boolean isShowDialog) throws Exception{

        if (host == null && actionCode == null) {
            serverRequestCommonAPI(context, req, callback, isShowDialog);
        } else {
            serverRequestCommonAPI(context, req, host, actionCode, callback, isShowDialog);
        }
    }

    /**
     * The URL is the dynamic gateway URL plus req.getActionCode(). For example, action code "q"
     * gives "<dy host>/openplatform/q".
     */
    public static void serverRequestCommonAPI(Context context, IRequest req, IRequestCallback callback, boolean isShowDialog) throws Exception{
        String appId = Common.getBcsOpenAppID();
        String url = ServerAPIConfigUnits.getDyGateWayURL(req.getActionCode());

        LogUtils.e("发送请求 url:"+url);
        // The body may be encrypted with the session seed and id, depending on the request's
        // encryption type, which is why a session is obtained first.
        byte[] body = ServerAPIConfigUnits.getBody(req, appId);
        HashMap<String, String> heads = ServerAPIConfigUnits.getHeads();
        LogUtils.e("发送请求 json:"+req.getJson());
        LogUtils.e("发送请求 env json:"+req.getEnvJson());

        // The byte-array builder produces a streamed POST, the only kind doServerConnect sends.
        HttpsRequest httpsRequest = ServerAPIConfigUnits.getHttpsRequestWithoutEncrypt(heads, url, body);

        doServerConnect(context,httpsRequest,isShowDialog,callback);
    }

    public static void serverRequestCommonAPI(Context context, IRequest req, String host, String actionCode, IRequestCallback callback, boolean isShowDialog) throws Exception{
        String appId = Common.getBcsOpenAppID();
        // Same steps as the overload above, but the URL comes from the explicit host and
        // actionCode.
        String url = ServerAPIConfigUnits.formateURL(host, actionCode);

        LogUtils.e("发送请求 url:"+url);
        byte[] body = ServerAPIConfigUnits.getBody(req, appId);
        HashMap<String, String> heads = ServerAPIConfigUnits.getHeads();
        LogUtils.e("发送请求 json:"+req.getJson());
        LogUtils.e("发送请求 env json:"+req.getEnvJson());

        HttpsRequest httpsRequest = ServerAPIConfigUnits.getHttpsRequestWithoutEncrypt(heads, url, body);

        doServerConnect(context,httpsRequest,isShowDialog,callback);
    }


    private static void doServerConnect(Context context,HttpsRequest request,boolean isShowDialog,
                                        IRequestCallback callback){
        // Only a POST with a Stream body is sent; any other request is left untouched.
        if(request.requestMethod==HttpsRequest.RequestMethod.Post&&request.contentType== HttpsRequest.ContentType.Stream){
            if (isShowDialog)
                DialogUtil.showLoading(context, "", false);
            // The emitter bridges the OkHttp callback into the Observable. observeOn(mainThread)
            // delivers results on the main thread, where the dialog and the callback run.
            Observable.create((ObservableEmitter<HttpsResponse> emitter) -> {
                // The prepared body bytes are sent as they are, with the octet-stream media type.
                RequestBody requestBody=RequestBody.create(MediaType.parse("application/octet-stream"),request.requestBody);
                AppNetUtils.requestFromUms(request.url,
                        request.headers,requestBody,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The IOException itself is not passed on; the subscriber only receives a
                        // plain Throwable.
                        emitter.onError(new Throwable());
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        HttpsResponse httpsResponse=new HttpsResponse();
                        // The real HTTP status is carried over, so an error status is seen as an
                        // error.
                        httpsResponse.status=response.code();
                        try{
                            // The whole body is read into memory. If reading fails, an error is
                            // emitted and the return skips onNext.
                            httpsResponse.responseBody=response.body().bytes();
                        }catch(IOException e){
                            e.printStackTrace();
                            emitter.onError(new Throwable());
                            emitter.onComplete();
                            return;
                        }
                        // At most one response is emitted per request before completion.
                        emitter.onNext(httpsResponse);
                        emitter.onComplete();
                    }
                });
            }).subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<HttpsResponse>(context){
                @Override
                public boolean onTokenFail(Throwable e) {
                    return false;
                }

                @Override
                public void onSuccess(HttpsResponse baseResponse) {
                    // The status was set from the HTTP code, so a non-200 reply counts as an error
                    // through hasError. The dialog is closed after conversion.
                    NormalBaseResponseDialogConverter.convert(context,baseResponse,null,callback);
                    DialogUtil.cancelLoading();
                }

                @Override
                public void onFail(ResponseThrowable t) {
                    // Failures show a toast, close the dialog and report the error to the callback.
                    ToastUtils.makeText(context,"网络繁忙，请稍后再试", 0).show();
                    DialogUtil.cancelLoading();
                    // The same busy message is reported whatever the cause of the failure.
                    NormalBaseResponseDialogConverter.handleError(callback,
                            NormalBaseResponseDialogConverter.getErrorResponse("网络繁忙，请稍后再试"));
                }
            });

        }

    }

}
