/*
 * Reads screen metrics from the Context's resources; results follow the current configuration, so
 * width and height swap on rotation.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Scale factor from dp to px, for example 3.0 on an xxhdpi screen.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getScreenWidthHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getPixels(Context context) {
        // Same array as getScreenWidthHeight.
        return getScreenWidthHeight(context);
    }

    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the platform dimen is not found, so the height then falls
        // back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
