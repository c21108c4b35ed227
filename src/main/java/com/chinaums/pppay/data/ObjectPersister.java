package com.chinaums.pppay.data;

import android.content.Context;

import com.chinaums.pppay.app.AppManager;
import com.google.gson.Gson;

/**
 * Keeps one object per class on the phone as JSON (private preferences "pppay_objects", key: the class name).
 */
public final class ObjectPersister {
    private static final String PREFS = "pppay_objects";

    private ObjectPersister() {
    }

    public static <T> void persistObject(T object, Class<T> type) {
        AppManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(type.getName(), new Gson().toJson(object)).apply();
    }
}
