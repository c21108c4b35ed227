/*
 * Two thin pass-throughs to DeviceUtils, so both return an empty string rather than null when the
 * value cannot be read.
 */
package com.chinaums.jnsmartcity.utils;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {

    public static String getDeviceID(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }
}
