/*
 * Reacts only to connectivity-change broadcasts and shows a toast when Common.isNetConnected
 * reports no connection; it says nothing when the network comes back.
 */
package com.chinaums.jnsmartcity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

/**
 * 网络连接变化：断网时提示
 */
public class NetConnectStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action returns early.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (!Common.isNetConnected(context)) {
            ToastUtils.show(context, "网络连接已断开，请检查网络设置");
        }
    }
}
