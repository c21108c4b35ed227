package com.dorsaza.opensdk.net.http;

import android.content.Context;

/**
 * HTTP 层回调：拿到应答（不论状态码）或出现异常
 */
public interface IHttpRequestCallback {
    void onSuccess(Context context, HttpResponse response);

    void onException(Context context, Exception e);
}
