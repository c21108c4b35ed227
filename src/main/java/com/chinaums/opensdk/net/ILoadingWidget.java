/*
 * Shows and hides a loading indicator for a Context; UmsConnection shows it before sending and
 * hides it on the main thread before delivering the result.
 */
package com.chinaums.opensdk.net;

import android.content.Context;

/**
 * 请求期间的加载框
 */
public interface ILoadingWidget {
    void showLoading(Context context);

    void hideLoading(Context context);
}
