/*
 * One callback that receives true or false as visibility changes.
 */
package com.chinaums.smartcity.commonlib.view.viewInterface;

/**
 * 子Fragment可见性变化通知接口
 */
public interface IFragmentVisual {

    void onFragmentVisibilityChanged(boolean visible);
}
