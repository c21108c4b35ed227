package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.net.base.BaseResponse;

/**
 * Receives the outcome of one NetManager request on the main thread.
 */
public interface ResponseListener2 {
    void onSuccess(Context context, BaseResponse response);

    void onError(Context context, String errCode, String errMsg, BaseResponse response);

    void onTimeout(Context context);
}
