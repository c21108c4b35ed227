/*
 * Implement onConfirm to act when the user accepts the dialog.
 */
package com.chinaums.face.sdk.util;

/**
 * 对话框确认回调
 */
public interface BaseDialogCallBack {
    void onConfirm();
}
