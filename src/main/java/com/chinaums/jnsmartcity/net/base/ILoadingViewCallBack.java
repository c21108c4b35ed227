/*
 * A request callback that can also show and hide loading.
 */
package com.chinaums.jnsmartcity.net.base;

/**
 * <p>
 * 需要显示加载框时使用此接口
 */
public interface ILoadingViewCallBack extends IRequestCallback {

    void showLoading();

    void dismissLoading();
}
