/*
 * Null-safe emptiness checks: null and zero-length count as empty, while text of only whitespace
 * counts as not empty.
 */
package com.chinaums.opensdk.util;

/**
 * 字符串工具
 */
public final class StringUtil2 {
    private StringUtil2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
