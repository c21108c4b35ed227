/*
 * Contract for showing and hiding a loading indicator for a given Context.
 */
package com.chinaums.jnsmartcity.net;

import android.content.Context;

public interface ILoadingWidget {
    void showLoading(Context mActivity);

    void hideLoading(Context mActivity);
}
