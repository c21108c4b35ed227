/*
 * Adds a cancel action to the confirm callback inherited from BaseDialogCallBack.
 */
package com.chinaums.jnsmartcity.callback;

/**
 * 自定义dialog回调
 */
public interface NormalDialogCallBack extends BaseDialogCallBack {
    void onCancel();
}
