/*
 * Blank checks for strings that treat null and all-whitespace text as blank.
 */
package com.dorsaza.opensdk.util;

/**
 * 字符串工具
 */
public final class UmsStringUtils {

    private UmsStringUtils() {
    }

    /**
     * null、空串或只含空白字符都算空白
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // Stops at the first non-whitespace char; an empty string skips the loop and counts as
        // blank.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 有内容（非空白）
     */
    public static boolean hasValue(String str) {
        return isNotBlank(str);
    }
}
