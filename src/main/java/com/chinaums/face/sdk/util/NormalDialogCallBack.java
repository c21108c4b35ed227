/*
 * Extends the confirm callback with onCancle for the dialog's cancel path.
 */
package com.chinaums.face.sdk.util;

/**
 * 对话框确认、取消回调
 */
public interface NormalDialogCallBack extends BaseDialogCallBack {
    void onCancle();
}
