/*
 * Renders QR codes and Code 128 barcodes as bitmaps with ZXing: each public method picks a format,
 * size and error correction level and passes them to encode, which builds the bit matrix and
 * paints it black on white. The logo variant then draws a scaled logo over the centre of the
 * finished QR bitmap. Null or empty content, and any encoding failure, yield null.
 */
package com.chinaums.yesrunnerPlugin.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes and barcodes for waybill numbers and address cards.
 */
public class CodeTools {
    private static final int QR_SIZE = 400;
    private static final int BAR_WIDTH = 600;
    private static final int BAR_HEIGHT = 160;

    public static Bitmap createQRCode(String content) {
        return encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, ErrorCorrectionLevel.M);
    }

    /** A Code 128 barcode of the content. */
    public static Bitmap createBarcode(String content) {
        return encode(content, BarcodeFormat.CODE_128, BAR_WIDTH, BAR_HEIGHT, null);
    }

    /** A QR code with the logo drawn in its middle (a fifth of its width), at high error correction. */
    public static Bitmap createLogoQRImage(String content, Bitmap logo) {
        Bitmap qr = encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, ErrorCorrectionLevel.H);
        // Without a code there is nothing to draw on, and without a logo the plain code is
        // returned.
        if (qr == null || logo == null) {
            return qr;
        }
        // 400 / 5 = 80 px, placed at (400 - 80) / 2 = 160 on both axes, so the logo covers pixels
        // 160 to 240; level H adds the redundancy that lets scanners read past the covered centre.
        int logoSize = QR_SIZE / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(scaled, (QR_SIZE - logoSize) / 2f, (QR_SIZE - logoSize) / 2f, null);
        return qr;
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height,
            ErrorCorrectionLevel level) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of one module keeps the quiet zone around the symbol narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        if (level != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The bitmap takes the matrix's own size rather than the requested one, so each matrix
            // cell maps to one pixel.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row, so cell (x, y) goes to index y * w + x.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
