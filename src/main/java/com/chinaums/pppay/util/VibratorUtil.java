/*
 * Triggers a one-shot vibration through the system vibrator service, from a static helper on a
 * class that cannot be instantiated.
 */
package com.chinaums.pppay.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone, for the NFC pay prompts.
 */
public final class VibratorUtil {
    private VibratorUtil() {
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Skips silently when the service is missing or the device has no vibrator.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }
}
