/*
 * Base for request callbacks that show a loading dialog. Each constructor builds the dialog
 * through the subclass's createDialog, showLoading registers this object as the dismiss listener
 * before showing, and dismissLoading cancels the dialog. Dismissal clears the stored reference, so
 * a later showLoading on the same callback returns without showing anything. Timeouts and errors
 * are shown as toasts on the application context.
 */
package com.chinaums.jnsmartcity.callback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.RequestTag;
import com.chinaums.jnsmartcity.net.base.ILoadingViewCallBack;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

public abstract class AbsLoadingCallBack implements ILoadingViewCallBack,
        DialogInterface.OnDismissListener {
    /**
     * Defaults to true; only the three-argument constructor changes it, and it does so before
     * createDialog runs so the new dialog sees the value.
     */
    protected boolean viewCanCanle = true;
    private RequestTag requestTag;
    protected Dialog dialog;

    public AbsLoadingCallBack(ContextThemeWrapper context) {
        // createDialog runs inside the constructor, before any subclass field initializers, so
        // implementations may only use the context and this class's fields.
        this.dialog = createDialog(context);
    }

    public AbsLoadingCallBack(ContextThemeWrapper context, RequestTag requestTag) {
        this.requestTag = requestTag;
        this.dialog = createDialog(context);
    }

    public AbsLoadingCallBack(ContextThemeWrapper context, RequestTag requestTag, boolean viewCanCanle) {
        this.viewCanCanle = viewCanCanle;
        this.requestTag = requestTag;
        this.dialog = createDialog(context);
    }

    @Override
    public void showLoading() {
        if (dialog == null) {
            return;
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        if (dialog != null) {
            // Cancelling also dismisses the dialog, which reaches onDismiss and sets the field to
            // null.
            dialog.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog = null;
    }

    public abstract Dialog createDialog(ContextThemeWrapper context);

    @Override
    public void onTimeOut(BaseResponse response, String errorCode, String errorInfo) {
        ToastUtils.show(MyApplication.getInstance(), R.string.network_timeout);
    }

    @Override
    public void onError(BaseResponse response, String errorCode, String errorMessage) {
        // A null or empty message falls back to a fixed text, so the toast always has content.
        String errorTip = TextUtils.isEmpty(errorMessage) ? "网络异常" : errorMessage;
        ToastUtils.show(MyApplication.getInstance(), errorTip);
    }

}
