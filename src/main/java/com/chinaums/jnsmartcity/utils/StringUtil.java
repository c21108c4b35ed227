/*
 * Null-safe string checks in which blank text counts as empty.
 */
package com.chinaums.jnsmartcity.utils;

import android.text.TextUtils;

/**
 * 字符串判断
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 有值：非空且不是 "null"
     */
    public static boolean hasValue(String str) {
        // Also rejects the literal text "null" in any case and with surrounding spaces, e.g. "
        // NULL ".
        return !isEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * 是否为 http/https 地址
     */
    public static boolean isHttpUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String s = str.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }
}
