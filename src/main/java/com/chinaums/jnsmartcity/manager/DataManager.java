/*
 * Keeps the screen sizes in static fields for the running process and stores a few values in a
 * private SharedPreferences file. Typed save and read helpers pick the storage method from the
 * value's class.
 */
package com.chinaums.jnsmartcity.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinaums.jnsmartcity.app.MyApplication;

/**
 * 全局数据：屏幕尺寸（内存）与少量持久化的键值
 */
public class DataManager {
    private static final String SP_NAME = "jnsmartcity_data";
    private static final String KEY_LAST_IGNORE_APK_VERSION = "last_ignore_apk_version";

    /**
     * Memory only: each is 0 until its save method is called, and is lost when the process ends.
     */
    private static int screen_width;
    private static int screen_width_full;
    private static int screen_height;

    public static void saveScreen_width(int width) {
        screen_width = width;
    }

    public static int getScreen_width() {
        return screen_width;
    }

    public static void saveScreen_width_full(int width) {
        screen_width_full = width;
    }

    public static int getScreen_width_full() {
        return screen_width_full;
    }

    public static void saveScreen_height(int height) {
        screen_height = height;
    }

    public static int getScreen_height() {
        return screen_height;
    }

    /**
     * Gives "" when no version has been stored, from the String default in getValueFromSP.
     */
    public static String getLastIgnoreApkVersion() {
        return (String) getValueFromSP(KEY_LAST_IGNORE_APK_VERSION, String.class);
    }

    public static void setLastIgnoreApkVersion(String version) {
        saveValueToSP(KEY_LAST_IGNORE_APK_VERSION, version);
    }

    private static SharedPreferences sp() {
        return MyApplication.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveValueToSP(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Boolean, Integer, Long and Float keep their type; anything else is stored as its
        // toString text, and null removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background; the new value is readable at once.
        editor.apply();
    }

    public static Object getValueFromSP(String key, Class<?> type) {
        SharedPreferences sp = sp();
        // Missing keys give false, 0, 0L, 0f or ""; the type must match the stored one, or
        // SharedPreferences throws ClassCastException.
        if (type == Boolean.class) {
            return sp.getBoolean(key, false);
        } else if (type == Integer.class) {
            return sp.getInt(key, 0);
        } else if (type == Long.class) {
            return sp.getLong(key, 0L);
        } else if (type == Float.class) {
            return sp.getFloat(key, 0f);
        }
        return sp.getString(key, "");
    }
}
