/*
 * Subclasses supply only onSuccess. Failures fall back to toasts, and onError or onTimeout can be
 * overridden to replace them.
 */
package com.chinaums.pppay.net;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.pppay.R;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogUtil;

/**
 * A ResponseListener2 that shows the error text, or the timeout text, as a toast unless overridden.
 */
public abstract class NetCallback implements ResponseListener2 {
    @Override
    public abstract void onSuccess(Context context, BaseResponse response);

    @Override
    public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
        // TextUtils.isEmpty is true for both null and "", so a reply with no error text still gets
        // the generic communication-error message instead of an empty toast.
        if (!TextUtils.isEmpty(errMsg)) {
            DialogUtil.showToast(context, errMsg);
        } else {
            DialogUtil.showToast(context, R.string.comunication_error);
        }
    }

    @Override
    public void onTimeout(Context context) {
        DialogUtil.showToast(context, R.string.connect_timeout);
    }
}
