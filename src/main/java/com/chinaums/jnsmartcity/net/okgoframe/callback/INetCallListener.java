package com.chinaums.jnsmartcity.net.okgoframe.callback;

import android.content.Context;

import com.chinaums.jnsmartcity.net.base.BaseResponse;

/**
 * Result callbacks for one request. onError also gets the parsed response, so callers can read
 * fields beyond code and message.
 */
public interface INetCallListener<T extends BaseResponse> {
    /**
     * 请求成功,可以更新UI
     * @param mContext context
     * @param t  响应数据
     */
    void onSuccess(Context mContext, T t);

    /**
     * 请求失败,更新响应错误
     * @param mContext context
     * @param code  响应码
     * @param message  错误提示消息
     */
    void onError(Context mContext, String code, String message, T t);

    /**
     * 请求超时,做相应的超时处理
     * @param mContext context
     */
    void onTimeout(Context mContext);

    /**
     * 请求网络错误
     * @param mContext context
     */
    void onNetError(Context mContext,String errorMsg,String errorTitle,int errorCode);
}
