/*
 * Three display calls: show or dismiss a loading indicator for a Context, and show a text message.
 */
package com.chinaums.smartcity.commonlib.view.viewInterface;

import android.content.Context;

/**
 * 加载框与提示信息的显示接口
 */
public interface IHintView {

    void showLoadingView(Context context);

    void dismissLoadingView(Context context);

    void showMsg(String msg);
}
