/*
 * Posted once to the main looper by ZalvaNiaManager.connect.
 */
package com.zalvania.sdk;

/**
 * 扫描服务已连接
 */
public interface ServiceReadyCallback {
    void onServiceReady();
}
