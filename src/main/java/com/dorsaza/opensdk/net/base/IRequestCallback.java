/*
 * The network layer invokes these on the main thread, at most one per request.
 */
package com.dorsaza.opensdk.net.base;

import android.content.Context;

/**
 * 业务请求回调。onError 是服务器返回了业务错误；onNetError 是通讯或报文层面的错误。
 */
public interface IRequestCallback {
    void onSuccess(Context context, BaseResponse response);

    void onError(Context context, String errorCode, String errorMsg, BaseResponse response);

    /**
     * httpStatus is -1 when no HTTP reply came back.
     */
    void onNetError(Context context, String errorCode, String errorMsg, int httpStatus);

    void onTimeout(Context context);
}
