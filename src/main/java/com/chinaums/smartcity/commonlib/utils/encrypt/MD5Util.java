/*
 * MD5 digests as raw bytes or as lowercase hex of a UTF-8 string.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

    /**
     * Every Java platform provides MD5, so the checked exception is wrapped as an unchecked
     * IllegalStateException; the result is 16 bytes.
     */
    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 小写十六进制摘要
     */
    public static String md5Hex(String data) {
        byte[] digest = md5(data.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking gives the unsigned value, so byte -1 prints as "ff"; 16 bytes give 32
            // characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
