/*
 * Forwards byte-array to hex-string conversion unchanged to the ucfa ByteUtils.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

/**
 * 字节数组与十六进制字符串互转。
 */
public class ByteUtils {

    public static String byteArray2HexString(byte[] data) {
        return com.chinaums.ucfa.util.ByteUtils.byteArray2HexString(data);
    }
}
