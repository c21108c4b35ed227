/*
 * Base observer for network calls that treats codes 7704 and 7700 as token failures. It shows
 * errors passed to onFail as a short toast carrying the error message. Subclasses supply the
 * success handling.
 */
package com.chinaums.retrofitnet.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.smartcity.commonlib.retrofitnet.callback.BaseObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

public abstract class JsonObserver<T> extends BaseObserver<T> {

    public JsonObserver(Context context) {
        super(context);
    }

    /**
     * Casts e to ResponseThrowable without a type check, so callers must pass that type. Returns
     * true only when context is non-null and the code is "7704" or "7700", and false in every
     * other case.
     */
    @Override
    public boolean onTokenFail(Throwable e) {
        if (context != null) {
            ResponseThrowable ex = (ResponseThrowable) e;
            if (TextUtils.equals(ex.code, "7704") ||
                    TextUtils.equals(ex.code, "7700")) {
                JsonObserver.jumpToLogin(context, ex.getErrorMsg());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFail(ResponseThrowable e) {
        ToastUtils.show(context, e.getErrorMsg(), Toast.LENGTH_SHORT);
    }

    private static void jumpToLogin(Context context, String errInfo) {
    }
}
