/*
 * Forwards debug, info and error messages to the Android log, but only while the public static
 * isDebug flag, which any caller may change, is true.
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.util.Log;

/**
 * The plug-in's log; it writes only while isDebug is on.
 */
public class MLog {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
