/*
 * Converts between bytes and Base64 text using commons-codec, reading and writing the text as
 * UTF-8.
 */
package com.chinaums.smartcity.commonlib.utils.encrypt;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

/**
 * Base64编解码
 */
public class Base64Encoder {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(byte[] data) {
        // The output has no line breaks, so it can go straight into JSON fields.
        return new String(Base64.encodeBase64(data), UTF8);
    }

    public static byte[] decode(String str) {
        // A null string throws NullPointerException.
        return Base64.decodeBase64(str.getBytes(UTF8));
    }
}
