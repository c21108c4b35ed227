package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's key/value store (prompt text, printer address, ids). setContext must be called
 * once (the home page does) before values are read or written.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "yesrunner_plugin";
    private static SharedPreferencesUtil instance;
    private SharedPreferences preferences;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public void setContext(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The value under key, or "" when none was stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
