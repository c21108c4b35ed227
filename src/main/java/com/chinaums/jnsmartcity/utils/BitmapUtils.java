/*
 * Encodes a bitmap into an in-memory byte array with the given format and quality.
 */
package com.chinaums.jnsmartcity.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片转字节
 */
public class BitmapUtils {

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality runs from 0 to 100 and is ignored by lossless PNG.
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
