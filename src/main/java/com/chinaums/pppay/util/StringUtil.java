package com.chinaums.pppay.util;

import java.security.SecureRandom;

/**
 * Text helpers: URL prefix checks, digit groups and random digit codes.
 */
public final class StringUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    /** url starts with the given base (scheme and host compared without case) */
    public static boolean isSpecifiedUrl(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        return url.regionMatches(true, 0, base, 0, base.length());
    }

    /**
     * Groups a text: the first group has first characters, the others every characters, joined by sep.
     * ("12345678", 4, 4, ' ') gives "1234 5678".
     */
    public static String separateString(String text, int first, int every, char sep) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int next = first;
        for (int i = 0; i < text.length(); i++) {
            if (i == next) {
                sb.append(sep);
                next += every;
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** a random code of count digits */
    public static StringBuilder randomCodeNum(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb;
    }
}
