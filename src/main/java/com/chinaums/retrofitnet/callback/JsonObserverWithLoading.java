/*
 * Keeps the same token-code and toast handling as JsonObserver and adds a loading indicator.
 * onStart shows it and onComplete hides it, but only when the context implements ILoadingProgress.
 * Here onTokenFail reads context without the null test JsonObserver applies first.
 */
package com.chinaums.retrofitnet.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.jnsmartcity.callback.ILoadingProgress;
import com.chinaums.smartcity.commonlib.retrofitnet.callback.BaseObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

/**
 * @description 带有loading状态正常请求回调
 */

public abstract class JsonObserverWithLoading<T> extends BaseObserver<T> {

    public JsonObserverWithLoading(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any Context may be passed. Only one implementing ILoadingProgress shows loading, and it
        // does so after super.onStart() has run.
        if (context instanceof ILoadingProgress) {
            ((ILoadingProgress) context).showLoading();
        }
    }

    @Override
    public boolean onTokenFail(Throwable e) {
        // As in JsonObserver, this is an unchecked cast, so e must be a ResponseThrowable. Codes
        // "7704" and "7700" return true and all others return false.
        ResponseThrowable ex = (ResponseThrowable) e;
        if (TextUtils.equals(ex.code, "7704") ||
                TextUtils.equals(ex.code, "7700")) {
            JsonObserverWithLoading.jumpToLogin(context, ex.getErrorMsg());
            return true;
        }
        return false;
    }

    @Override
    public void onFail(ResponseThrowable e) {
        ToastUtils.show(context, e.getErrorMsg(), Toast.LENGTH_SHORT);
    }

    private static void jumpToLogin(Context context, String errInfo) {
    }

    /**
     * Calls super first, then dismisses the loading shown in onStart. It uses the same instanceof
     * test so that the show and dismiss stay paired.
     */
    @Override
    public void onComplete() {
        super.onComplete();
        if (context instanceof ILoadingProgress) {
            ((ILoadingProgress) context).dismissLoading();
        }
    }
}
