/*
 * Reports the outcome of a characteristic write, either as onSuccess or as onError with a
 * BRTThrowable describing the failure.
 */
package com.zalvania.sdk.connection;

import com.zalvania.sdk.BRTThrowable;

/**
 * 写特征的结果
 */
public interface WriteCallback {
    void onSuccess();

    void onError(BRTThrowable throwable);
}
