/*
 * Two-outcome callback for device operations: a result map on success, or an error code and
 * message.
 */
package com.dorsaza.opensdk.load.process.listener;

import java.util.Map;

/**
 * 设备或管理器异步操作的结果
 */
public interface ProcessListener {
    void onSuccess(Map<String, Object> data);

    void onError(String errorCode, String errorMessage);
}
