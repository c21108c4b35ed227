package com.chinaums.pppay.app;

import android.util.DisplayMetrics;

/**
 * Screen size of the device the plug-in runs on.
 */
public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static int getWidth() {
        DisplayMetrics dm = AppManager.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
