/*
 * Renders text as a CODE128 barcode bitmap with ZXing, and turns such a bitmap by 90 degrees for
 * vertical display.
 */
package com.chinaums.jnsmartcity.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 条形码
 */
public class QRCodeUtil {

    /**
     * 生成 CODE128 条形码；失败返回 null
     */
    public static Bitmap createBarCode(String content, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Zero margin puts the bars at the bitmap's edges; any exception from encoding ends in the
        // catch and yields null.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            // Size is read back from the matrix, which can be wider than requested when the code
            // needs more columns.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major ARGB: set modules become opaque black, the rest opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 条形码转 90 度（竖着显示）
     */
    public static Bitmap rotateBarCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // A positive angle turns clockwise on screen; the result has width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
