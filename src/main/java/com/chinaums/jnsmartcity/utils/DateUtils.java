/*
 * Formats the current moment in the device time zone as a 14-digit yyyyMMddHHmmss string.
 */
package com.chinaums.jnsmartcity.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间
 */
public class DateUtils {

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getDateTime() {
        // Creates a new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
