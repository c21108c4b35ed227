/*
 * Writes debug and error messages to the Android log under the single tag "OpenSDK".
 * String.valueOf turns a null message into the text "null".
 */
package com.chinaums.opensdk.util;

import android.util.Log;

/**
 * 开放平台日志
 */
public final class LogUtil2 {
    private static final String TAG = "OpenSDK";

    private LogUtil2() {
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
