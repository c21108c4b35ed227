/*
 * Writes debug, warning and error messages to the Android log under one fixed tag.
 */
package com.zalvania.sdk.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public final class L {
    private static final String TAG = "ZalvaNia";

    private L() {
    }

    public static void d(String msg) {
        // A null message is logged as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
