/*
 * Routes both failure callbacks into error, which shows the text as a toast; onSuccess is left to
 * subclasses.
 */
package com.chinaums.jnsmartcity.net.base;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

public abstract class RequestCallback implements IRequestCallback {

    public void error(BaseResponse response, String errorCode, String errorInfo) {
        ToastUtils.show(MyApplication.getInstance(), errorInfo);
    }

    @Override
    public void onError(BaseResponse response, String errorCode, String errorInfo) {
        // A null or empty errorInfo is replaced with a fixed network-error message, so error never
        // receives blank text.
        error(response, errorCode, TextUtils.isEmpty(errorInfo) ? "网络异常" : errorInfo);
    }

    @Override
    public void onTimeOut(BaseResponse response, String errorCode, String errorInfo) {
        // The given errorInfo is ignored here; the network_timeout string resource is passed to
        // error instead.
        error(response, errorCode, MyApplication.getAppContext().getString(R.string.network_timeout));
    }
}
