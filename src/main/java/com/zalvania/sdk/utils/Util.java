/*
 * Filters control characters out of a string, one char at a time.
 */
package com.zalvania.sdk.utils;

/**
 * 字符串工具
 */
public final class Util {

    private Util() {
    }

    /**
     * 去掉设备名中的不可见字符（填充的 0x00 等控制字符）
     */
    public static String MatchCode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Drops ISO control characters (U+0000 to U+001F and U+007F to U+009F) and U+FFFD,
            // keeping everything else. For example, "B1" followed by two U+0000 padding chars
            // becomes "B1", and null comes back as null.
            if (!Character.isISOControl(c) && c != '\uFFFD') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
