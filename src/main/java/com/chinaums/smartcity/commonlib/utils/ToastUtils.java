/*
 * Thin overloads over Toast.makeText that default to LENGTH_SHORT.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Returns the toast without showing it, so the caller can change it first.
     */
    public static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }

    /**
     * getText keeps any styling in the string resource and throws Resources.NotFoundException for
     * an unknown id.
     */
    public static void show(Context context, int resId) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }
}
