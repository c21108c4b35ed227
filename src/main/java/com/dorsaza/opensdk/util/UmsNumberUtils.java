/*
 * Half-up decimal rounding for doubles.
 */
package com.dorsaza.opensdk.util;

import java.math.BigDecimal;

/**
 * 数字工具
 */
public final class UmsNumberUtils {

    private UmsNumberUtils() {
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double format(double value, int scale) {
        // Parsing Double.toString keeps the printed decimal, so 2.675 at scale 2 gives 2.68.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
