/*
 * Keeps a copied byte slice and renders it as lowercase hex, two characters per byte.
 */
package com.zalvania.sdk.utils;

import java.util.Arrays;

/**
 * 不可变的字节串
 */
public final class ByteString {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte[] data, int offset, int byteCount) {
        // Copies the range, so later changes to the source array do not show here; an end past the
        // array pads with zero bytes.
        return new ByteString(Arrays.copyOfRange(data, offset, offset + byteCount));
    }

    /**
     * 小写十六进制
     */
    public String hex() {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that shifting a negative byte brings in: byte 0xA7
            // gives 'a' and then '7'.
            out[i * 2] = HEX[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(out);
    }

    public int size() {
        return data.length;
    }
}
