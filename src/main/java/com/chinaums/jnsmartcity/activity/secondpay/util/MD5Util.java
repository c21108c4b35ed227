/*
 * Forwards MD5 calls unchanged to the commonlib MD5Util: md5 for byte arrays and md5Hex for
 * strings.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

/**
 * MD5 摘要。
 */
public class MD5Util {

    public static byte[] md5(byte[] data) {
        return com.chinaums.smartcity.commonlib.utils.encrypt.MD5Util.md5(data);
    }

    public static String md5Hex(String data) {
        return com.chinaums.smartcity.commonlib.utils.encrypt.MD5Util.md5Hex(data);
    }
}
