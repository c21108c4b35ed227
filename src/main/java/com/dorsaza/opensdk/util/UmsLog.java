package com.dorsaza.opensdk.util;

import android.util.Log;

/**
 * SDK 日志
 */
public final class UmsLog {

    private static final String TAG = "UmsOpenSdk";

    private UmsLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
