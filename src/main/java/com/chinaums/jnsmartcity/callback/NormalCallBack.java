/*
 * Fixes the dialog type used by AbsLoadingCallBack. createDialog builds a
 * DialogUtil.DialogProgressView from the loading text, the cancel flag and the style code.
 * Subclasses change the text or style by overriding getLoadingText or getStyleCode. Both hooks are
 * called from the superclass constructor, so overrides cannot depend on subclass fields.
 */
package com.chinaums.jnsmartcity.callback;

import android.app.Dialog;
import android.view.ContextThemeWrapper;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.net.RequestTag;
import com.chinaums.jnsmartcity.utils.DialogUtil;

public abstract class NormalCallBack extends AbsLoadingCallBack {

    public NormalCallBack(ContextThemeWrapper context) {
        super(context);
    }

    public NormalCallBack(ContextThemeWrapper context, RequestTag requestTag) {
        super(context, requestTag);
    }

    public NormalCallBack(ContextThemeWrapper context, RequestTag requestTag,
                          boolean viewCanCanle) {
        super(context, requestTag, viewCanCanle);
    }

    protected String getLoadingText(ContextThemeWrapper context) {
        return context.getString(R.string.connect_internet);
    }

    /**
     * 样式代码
     *
     * @return 默认为1
     */
    public int getStyleCode() {
        return 1;
    }

    @Override
    public Dialog createDialog(ContextThemeWrapper context) {

        // viewCanCanle is already set here, because the superclass constructor assigns it before
        // calling createDialog.
        DialogUtil.DialogProgressView dialog = new DialogUtil.DialogProgressView(context,
                getLoadingText(context), viewCanCanle, getStyleCode());
        return dialog;
    }

}
