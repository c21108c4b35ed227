/*
 * Stateless helpers that estimate beacon distance and decode Eddystone URLs.
 */
package com.zalvania.sdk;

import com.zalvania.sdk.utils.EddystoneUtils;

/**
 * 信标工具
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 由信号强度和 1 米功率估算距离（米）
     */
    public static double computeAccuracy(ZalvaNia beacon) {
        // Zero RSSI or zero power means no usable reading, so -1 is returned instead of dividing
        // by zero.
        if (beacon.getRssi() == 0 || beacon.getMeasuredPower() == 0) {
            return -1.0;
        }
        // Both values are negative dBm. RSSI -59 against power -59 gives ratio 1, about 1.01 m; a
        // ratio below 1 means a stronger signal and under 1 m.
        double ratio = beacon.getRssi() * 1.0 / beacon.getMeasuredPower();
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    /**
     * Eddystone 编码的网址：首字节是协议前缀编码，其后按扩展表展开
     */
    public static String encodedUrl(byte[] url) {
        if (url == null || url.length == 0) {
            return null;
        }
        return EddystoneUtils.urlScheme(url[0]) + EddystoneUtils.encodedUrl(url, 1);
    }
}
