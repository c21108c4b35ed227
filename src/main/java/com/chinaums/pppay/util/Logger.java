/*
 * Writes Logcat messages under one tag only when DebugConfig.isDebug is true; debug needs an
 * instance.
 */
package com.chinaums.pppay.util;

import android.util.Log;

import com.chinaums.pppay.DebugConfig;

public class Logger {
	private static final String TAG = "PPPayplugin";

	public static void error(String msg) {
		if (DebugConfig.isDebug) {
			Log.e(TAG, msg);
		}
	}

	public void debug(String msg) {
		if (DebugConfig.isDebug) {
			Log.d(TAG, msg);
		}
	}
}
