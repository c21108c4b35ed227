/*
 * Decodes an image file so that it fits a maximum box, first by power-of-two subsampling during
 * decode and then by an exact filtered resize.
 */
package com.chinaums.jnsmartcity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩放
 */
public class ImgUtil {

    /**
     * 按最大宽高读入图片（先按 2 的幂取样，再缩到不超过 maxWidth × maxHeight）
     */
    public static Bitmap zoomPic(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles only while both halved sides still reach the limits: 4000x3000 into a 1000x1000
        // box stops at sample 2 and decodes about 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Continuing, min(0.5, 0.667) = 0.5 gives 1000x750; images already inside the box are
        // returned as decoded, never enlarged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }
}
