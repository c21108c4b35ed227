/*
 * Turns a raw HttpsResponse into a NormalBaseResponse and routes it to an IRequestCallback.
 * convert sends status 480 and other transport errors to handleError and everything else to
 * handleSuccess, which decrypts the body before parsing; handleError reads its body as plain UTF-8
 * instead. Both build their result through createResponse. Failures inside the pipeline are
 * reported by wrapping a message in a synthetic response from getErrorResponse.
 */
package com.chinaums.jnsmartcity.net.okgoframe.callback;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.base.IRequestCallback;
import com.chinaums.jnsmartcity.net.base.NormalBaseResponse;
import com.chinaums.jnsmartcity.net.cons.Message;
import com.chinaums.jnsmartcity.net.https.HttpsResponse;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPIConfigUnits;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.jnsmartcity.utils.LogUtils;

public class NormalBaseResponseDialogConverter extends HttpsResponseDialogConverter {
    Class<? extends BaseResponse> _respClassT = null;
    IRequestCallback _callback = null;

    public NormalBaseResponseDialogConverter(Context context , Class<? extends BaseResponse> respClass, IRequestCallback callback, boolean isShowDialog){
        super(context,isShowDialog);
        _respClassT = respClass;
        _callback = callback;
    }

    public static void convert(Context context , HttpsResponse httpsResponse ,Class<? extends BaseResponse> respClassT, IRequestCallback callback) {
        if (httpsResponse.hasError()) {
            if (httpsResponse.status == 480) {
                //session 过期，清空
                SessionManager.sessionId(null);
                handleError(callback,getErrorResponse("session 过期，请重试"));
                return ;
            }
            handleError(callback, httpsResponse);
            return;
        }
        //这里做网络包成功处理
        handleSuccess(callback, httpsResponse);
    }

    public static void handleSuccess(final IRequestCallback callback, HttpsResponse httpsResponse) {
        if (null == httpsResponse) {
            return;
        }
        String responseJson = null;
        try {
            // Only success bodies are decrypted. If decryption or UTF-8 decoding throws, the
            // callback gets a synthetic error with status -1 instead of onSuccess.
            responseJson = new String(ServerAPIConfigUnits.decrypt(httpsResponse.responseBody), "UTF-8");
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
                handleError(callback, getErrorResponse("无法解密报文"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return ;
        }

        try {
            LogUtils.e("收到请求返回 json:" + responseJson);
            // The HTTP status becomes statusCode, so 200 gives "200". The branch below uses the
            // parsed body's own hasError, so a 200 reply can still reach onError.
            NormalBaseResponse successResult = createResponse(String.valueOf(httpsResponse.status), "成功", responseJson);
            if (successResult.hasError()) {
                callback.onError(successResult, successResult.getErrorCode(), successResult.getErrorInfo());
            } else {
                callback.onSuccess(successResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleTimeOutError(IRequestCallback callBack){
        if (null == callBack) {
            return;
        }
        String errorMsg = Message.CONNECT_TIMEOUT;
        // The empty JSON string yields a blank NormalBaseResponse carrying code "-1" and the
        // timeout message.
        NormalBaseResponse errorResult = createResponse(String.valueOf(-1), errorMsg, "");
        callBack.onTimeOut(errorResult,"",Message.CONNECT_TIMEOUT);
    }

    public static void handleError(IRequestCallback callBack, HttpsResponse errorResp) {
        if (null == callBack) {
            return;
        }
        if (null == errorResp) {
            return;
        }
        String errorJson = null;
        try {
            if (errorResp != null && errorResp.responseBody != null) {
                errorJson = new String(errorResp.responseBody, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e("收到请求返回 errorJson:" + errorJson);
        NormalBaseResponse errorResult;
        // An empty or undecodable body gives code "-1" with the communication-error text.
        // Otherwise the HTTP status becomes statusCode and the body is parsed.
        if (TextUtils.isEmpty(errorJson)) {
            errorResult = createResponse(String.valueOf(-1), Message.COMUNICATION_EORROR, errorJson);
        }else{
            errorResult = createResponse(String.valueOf(errorResp.status), "请求失败", errorJson);
        }
        String errorCode = errorResult.getErrorCode();
        // Falls back to the transport status when getErrorCode is empty, so a synthetic response
        // from getErrorResponse reports "-1".
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "" + errorResp.status;
        }
        callBack.onError(errorResult, errorCode, errorResult.getErrorInfo());
    }

    public static HttpsResponse getErrorResponse(String errorMsg){
        HttpsResponse httpsResponse = new HttpsResponse();
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // UTF-8 decoding in handleError.
        httpsResponse.responseBody=errorMsg.getBytes();
        httpsResponse.status=-1;
        return httpsResponse;
    }

    /**
     * Parses the JSON when there is some, and falls back to an empty object when there is none or
     * parsing returns null. It then always overwrites statusCode and statusInfo with the given
     * values.
     */
    public static NormalBaseResponse createResponse(String code, String message, String jsonString) {
        NormalBaseResponse baseResponse = null;
        if (!TextUtils.isEmpty(jsonString)) {
            baseResponse = NormalBaseResponse.fromJsonString(jsonString, NormalBaseResponse.class);
        }
        if (baseResponse == null) baseResponse = new NormalBaseResponse();
        baseResponse.statusCode = code;
        baseResponse.statusInfo = message;
        return baseResponse;
    }


}
