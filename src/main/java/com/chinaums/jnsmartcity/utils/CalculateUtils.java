/*
 * Compares decimal amounts given as strings, exactly, via BigDecimal.
 */
package com.chinaums.jnsmartcity.utils;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class CalculateUtils {

    /**
     * 比较两个数字串：a 大于 b 返回 1，相等 0，小于 -1；空串按 0
     */
    public static int compare(String a, String b) {
        // compareTo ignores scale, so "1.0" and "1" compare as 0.
        return decimal(a).compareTo(decimal(b));
    }

    private static BigDecimal decimal(String s) {
        if (s == null || s.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        // The input is trimmed, so " 2 " reads as 2; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(s.trim());
    }
}
