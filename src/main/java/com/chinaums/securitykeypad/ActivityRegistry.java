package com.chinaums.securitykeypad;

import android.app.Activity;

import java.security.SecureRandom;

/**
 * Knows the keypad activity on screen, and holds the random key of this process that the typed digits are kept
 * masked with (see NatvieHelper).
 */
final class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private static String key = newKey();
    private Activity current;

    private ActivityRegistry() {
    }

    static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    void register(Activity activity) {
        current = activity;
    }

    static synchronized String getKey() {
        return key;
    }

    private static String newKey() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
