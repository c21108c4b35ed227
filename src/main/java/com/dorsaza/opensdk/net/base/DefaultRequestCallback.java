/*
 * A callback whose failure paths show a hint through the dialog singleton, so only onSuccess must
 * be implemented; subclasses may override any method.
 */
package com.dorsaza.opensdk.net.base;

import android.content.Context;

import com.dorsaza.opensdk.cons.OpenConst;
import com.dorsaza.opensdk.manager.OpenDialogManager;
import com.dorsaza.opensdk.util.UmsLog;
import com.dorsaza.opensdk.util.UmsStringUtils;

/**
 * 默认回调：只需实现 onSuccess；错误、通讯错误和超时默认弹出提示。
 */
public abstract class DefaultRequestCallback implements IRequestCallback {

    @Override
    public void onError(Context context, String errorCode, String errorMsg, BaseResponse response) {
        showHint(context, errorMsg);
    }

    @Override
    public void onNetError(Context context, String errorCode, String errorMsg, int httpStatus) {
        // errorCode and httpStatus are not shown; only the message reaches the user.
        showHint(context, errorMsg);
    }

    @Override
    public void onTimeout(Context context) {
        showHint(context, OpenConst.Message.CONNECT_TIMEOUT);
    }

    /**
     * Blank or null messages fall back to the generic communication error, and any failure while
     * showing the hint is logged, not thrown.
     */
    private void showHint(Context context, String msg) {
        try {
            OpenDialogManager.getInstance().showHint(context,
                    UmsStringUtils.hasValue(msg) ? msg : OpenConst.Message.COMUNICATION_EORROR);
        } catch (Exception e) {
            UmsLog.e("", e);
        }
    }
}
