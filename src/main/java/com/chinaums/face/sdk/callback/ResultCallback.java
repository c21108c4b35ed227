/*
 * Reports an outcome as a code string and a message string.
 */
package com.chinaums.face.sdk.callback;

/**
 * 注册结果回调
 */
public interface ResultCallback {
    void onResult(String code, String message);
}
