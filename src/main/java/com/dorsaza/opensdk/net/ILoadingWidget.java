/*
 * The network layer shows this before a request is queued and hides it when the result is
 * delivered.
 */
package com.dorsaza.opensdk.net;

import android.content.Context;

/**
 * 请求期间的加载提示
 */
public interface ILoadingWidget {
    void showLoading(Context context);

    void hideLoading(Context context);
}
