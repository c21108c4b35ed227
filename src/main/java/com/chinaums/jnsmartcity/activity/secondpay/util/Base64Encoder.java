/*
 * Forwards Base64 encode and decode calls unchanged to the commonlib Base64Encoder and returns its
 * results as they are.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

/**
 * Base64 编解码（标准字母表，不换行）。
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return com.chinaums.smartcity.commonlib.utils.encrypt.Base64Encoder.encode(data);
    }

    public static byte[] decode(String str) {
        return com.chinaums.smartcity.commonlib.utils.encrypt.Base64Encoder.decode(str);
    }
}
