/*
 * Sends messages to Android Log under one fixed tag; String.valueOf turns a null message into the
 * text "null" instead of passing null to Log.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.util.Log;

/**
 * 公共库日志
 */
public class LogUtils {

    private static final String TAG = "smartcity";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
