/*
 * Receives a gateway request's outcome. onError passes the parsed answer and onNetError the HTTP
 * status, both with an error code and text.
 */
package com.chinaums.opensdk.net.base;

import android.content.Context;

/**
 * 网关请求的回调：成功、业务错误、通讯错误、超时，四者只回调其一
 */
public interface IRequestCallback {
    void onSuccess(Context context, BaseResponse response);

    void onError(Context context, String errCode, String errInfo, BaseResponse response);

    void onNetError(Context context, String errCode, String errInfo, int httpStatus);

    void onTimeout(Context context);
}
