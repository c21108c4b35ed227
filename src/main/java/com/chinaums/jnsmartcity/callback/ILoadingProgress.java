/*
 * A screen that can show and hide a loading indicator.
 */
package com.chinaums.jnsmartcity.callback;

/**
 * 能显示加载框的界面
 */
public interface ILoadingProgress {
    void showLoading();

    void dismissLoading();
}
