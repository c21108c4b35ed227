package com.chinaums.jnsmartcity.net.base;

import com.chinaums.jnsmartcity.net.BaseResponse;

/**
 * RequestCallback shows errorInfo in a toast. It substitutes fixed text when the message is empty
 * and on every timeout.
 */
public interface IRequestCallback {

    void onSuccess(BaseResponse response);

    /**
     * @param errorCode
     * @param errorInfo 应该显示给用户的错误信息
     */
    void onError(BaseResponse response, String errorCode, String errorInfo);

    /**
     * @param errorCode
     * @param errorInfo 应该显示给用户的错误信息
     */
    void onTimeOut(BaseResponse response, String errorCode, String errorInfo);
}
