/*
 * Reads and writes typed values in one private SharedPreferences file; the WithUser methods prefix
 * the key with the current user's phone so each user keeps separate values.
 */
package com.chinaums.jnsmartcity.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；WithUser 的键前面加上当前登录手机号，按用户分开保存
 */
public class SpUtils {
    private static final String SP_NAME = "jnsmartcity_sp";

    private static SharedPreferences sp(Context context) {
        // The application context is used, so any Context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Missing keys give 0.
     */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Missing keys give an empty string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * Read the value back with getStringWithUser while the same user is logged in, or the prefix
     * will differ.
     */
    public static void saveStringWithUser(Context context, String key, String value) {
        saveString(context, userKey(key), value);
    }

    public static String getStringWithUser(Context context, String key) {
        return getString(context, userKey(key));
    }

    private static String userKey(String key) {
        String phone = UserInfoManager.getInstance().getPhone();
        // Phone P and key K give the key PK; with no phone the key is used unprefixed.
        return (phone == null ? "" : phone) + key;
    }
}
