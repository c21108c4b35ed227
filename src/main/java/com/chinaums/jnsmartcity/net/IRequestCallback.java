/*
 * Callback contract for how a request ends: success with the parsed response, a server error with
 * its message type and code, a timeout, or a network failure with a status, a message and a
 * numeric status code.
 */
package com.chinaums.jnsmartcity.net;

import android.content.Context;

import com.chinaums.jnsmartcity.net.base.BaseResponse;

public interface IRequestCallback {

    void onSuccess(Context mContext, BaseResponse response);

    void onError(Context mContext,String msgType,String errorCode,BaseResponse response);


    void onTimeout(Context mContext);

    void onNetError(Context mContext,String status,String msg,int statusCode);
}
