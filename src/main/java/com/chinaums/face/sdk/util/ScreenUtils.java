/*
 * Reads the display metrics from the context's resources and returns width then height in pixels
 * as a two-element array.
 */
package com.chinaums.face.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * {宽, 高}，单位像素
     */
    public static int[] getScreenWidthHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
