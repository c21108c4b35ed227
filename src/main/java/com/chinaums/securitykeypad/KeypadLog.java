package com.chinaums.securitykeypad;

import android.util.Log;

/**
 * The keypad's log; debug lines only when DEBUG is on.
 */
final class KeypadLog {
    static boolean DEBUG = false;

    private KeypadLog() {
    }

    static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
