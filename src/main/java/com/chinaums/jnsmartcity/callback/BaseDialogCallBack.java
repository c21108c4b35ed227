package com.chinaums.jnsmartcity.callback;

/**
 * Single-method callback reporting a dialog's confirm action; NormalDialogCallBack extends it.
 */
public interface BaseDialogCallBack {
    void onConfirm();
}
