package com.chinaums.zxing;

import android.hardware.Camera;

import com.chinaums.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Test helper for the scanner on Robolectric's camera: the camera the scanner opened, and the preview
 * frame the camera sends when it sees a white card with a QR code printed in its middle.
 */
public final class ScanCamera {

    private ScanCamera() {
    }

    /** The camera the scanner's CameraManager has open. */
    public static Camera of(CaptureActivity scanner) throws Exception {
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(scanner.getCameraManager());
    }

    /** An NV21 preview frame: a white card, with the QR code of text in its middle (none when null). */
    public static byte[] frame(String text, int width, int height) throws Exception {
        byte[] yuv = new byte[width * height * 3 / 2];
        Arrays.fill(yuv, (byte) 0xFF);
        Arrays.fill(yuv, width * height, yuv.length, (byte) 0x80);
        if (text != null) {
            int side = Math.min(width, height) * 6 / 10;
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - m.getWidth()) / 2;
            int top = (height - m.getHeight()) / 2;
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        yuv[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return yuv;
    }
}
