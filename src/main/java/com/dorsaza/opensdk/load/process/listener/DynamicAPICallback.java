/*
 * Single-method callback through which the host returns an operation's result code and Intent.
 */
package com.dorsaza.opensdk.load.process.listener;

import android.content.Intent;

/**
 * 宿主完成页面发起的操作（支付等）后，把结果码和数据交回处理器
 */
public interface DynamicAPICallback {
    void onAPICallback(int resultCode, Intent data);
}
