/*
 * Stores string key-value pairs in a private SharedPreferences file through a lazily created
 * singleton. The static helpers fall back when init has not run or destroy has cleared the
 * preferences.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开放平台的本地历史数据（SharedPreferences）
 */
public class OpenHistoryDataManager implements IOpenManager {
    private static final String PREFS_NAME = "ums_open_history";
    private static OpenHistoryDataManager instance;
    private SharedPreferences prefs;

    private OpenHistoryDataManager() {
    }

    public static synchronized OpenHistoryDataManager getInstance() {
        if (instance == null) {
            instance = new OpenHistoryDataManager();
        }
        return instance;
    }

    /**
     * 未初始化时返回 defValue
     */
    public static String getHistoryStringData(String key, String defValue) {
        // Before init or after destroy, prefs is null and the caller's default is returned.
        SharedPreferences p = getInstance().prefs;
        return p == null ? defValue : p.getString(key, defValue);
    }

    public static void setHistoryData(String key, String value) {
        SharedPreferences p = getInstance().prefs;
        if (p != null) {
            // apply writes asynchronously; before init or after destroy the value is not stored.
            p.edit().putString(key, value).apply();
        }
    }

    @Override
    public void init(Context context) {
        // Uses the application context, so a passed Activity is not kept by this singleton.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void destroy() {
        prefs = null;
    }
}
