/*
 * Static wrappers around android.util.Log for the debug, verbose, warning, info and error levels.
 * Each level has three forms: default tag, caller's tag, or default tag with a Throwable. Every
 * call checks the DEBUG constant, which is false, so as written none of them print.
 */
package com.chinaums.smartcity.commonlib.retrofitnet.utils;

import android.util.Log;

/**
 * @Description: 打印日志方法封装
 */

public class LogUtil {

    /**
     * A compile-time constant; while it is false the guarded Log calls can be dropped when
     * compiled, and setting it true turns on every level at once.
     */
    public static final boolean DEBUG = false;
    /**
     * Used by the single-string and Throwable overloads; the two-string overloads take their tag
     * from the caller.
     */
    public static final String TAG = "smartcity";

    public static void d(String desc) {
        if (DEBUG) Log.d(TAG, desc);
    }

    public static void d(String tag, String desc) {
        if (DEBUG) Log.d(tag, desc);
    }

    public static void d(String desc, Throwable tr) {
        if (DEBUG) Log.d(TAG, desc, tr);
    }

    public static void v(String desc) {
        if (DEBUG) Log.v(TAG, desc);
    }

    public static void v(String tag, String desc) {
        if (DEBUG) Log.v(tag, desc);
    }

    public static void v(String desc, Throwable tr) {
        if (DEBUG) Log.v(TAG, desc, tr);
    }

    public static void w(String desc) {
        if (DEBUG) Log.w(TAG, desc);
    }

    public static void w(String tag, String desc) {
        if (DEBUG) Log.w(tag, desc);
    }

    public static void w(String desc, Throwable e) {
        if (DEBUG) Log.w(TAG, desc, e);
    }

    public static void i(String desc) {
        if (DEBUG) Log.i(TAG, desc);
    }

    public static void i(String tag, String desc) {
        if (DEBUG) Log.i(tag, desc);
    }

    public static void i(String desc, Throwable tr) {
        if (DEBUG) Log.i(TAG, desc, tr);
    }

    public static void e(String desc) {
        if (DEBUG) Log.e(TAG, desc);
    }

    public static void e(String tag, String desc) {
        if (DEBUG) Log.e(tag, desc);
    }

    public static void e(String desc, Throwable tr) {
        if (DEBUG) Log.e(TAG, desc, tr);
    }
}
