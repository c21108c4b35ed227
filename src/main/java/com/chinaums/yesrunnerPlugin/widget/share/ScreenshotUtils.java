/*
 * Saves bitmaps to files as PNG and captures a LinearLayout's drawn content as a bitmap. Both
 * public methods open a FileOutputStream on the given path, compress into it, and then close it
 * again in the finally block through closeQuietly. Errors are only printed, so callers get no
 * signal that a write failed.
 */
package com.chinaums.yesrunnerPlugin.widget.share;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：二维码截图
 */
public class ScreenshotUtils {
    private static final String TAG = "二维码截图：";

    /**
     * 保存图片
     */
    public static void savePic(Bitmap b, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            if (null != fos) {
                // PNG is lossless, so the quality argument 90 has no effect on the output.
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Skips a null stream, which happens when opening the file failed, and prints any close error
     * instead of throwing it.
     */
    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对应当前页面 layout
     */
    public static Bitmap getDialogQrCodeBitmap(LinearLayout linearLayout, String fileUrl) {
        // The layout must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(linearLayout.getWidth(), linearLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache(true);
        b = linearLayout.getDrawingCache();

        FileOutputStream fos = null;
        try {
            // If the path cannot be opened, fos stays null, compression is skipped, and the cached
            // bitmap is still returned.
            fos = new FileOutputStream(fileUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return b;
    }
}
