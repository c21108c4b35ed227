package com.chinaums.pppay.unify;

import android.content.Context;

import com.chinaums.pppay.app.AppManager;

/**
 * The plug-in's entry for a host app: getInstance starts the plug-in (its context, settings and network).
 */
public final class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            AppManager.init(context);
            instance = new UnifyPayPlugin();
        }
        return instance;
    }
}
