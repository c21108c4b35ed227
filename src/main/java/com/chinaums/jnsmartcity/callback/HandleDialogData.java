/*
 * Callback a dialog button runs after the dialog has been dismissed.
 */
package com.chinaums.jnsmartcity.callback;

/**
 * 对话框按钮的回调
 */
public interface HandleDialogData {
    void handle();
}
