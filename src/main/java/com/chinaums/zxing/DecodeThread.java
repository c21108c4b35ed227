/*
 * Runs barcode decoding on its own looper thread. The constructor builds the decoder hints once,
 * taking the formats from the caller or, when none are given, from the shared preferences. run
 * then creates a DecodeHandler with those hints on this thread and loops until that handler quits
 * the looper. getHandler blocks until run has made the handler, so start must be called before
 * getHandler, or the caller waits indefinitely.
 */
package com.chinaums.zxing;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class DecodeThread extends Thread {

    /**
     * Bundle keys under which DecodeHandler stores the JPEG thumbnail of a found barcode and the
     * ratio of thumbnail width to source width.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";
    static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    /**
     * Preference keys for the four format groups; each is read with a default of true, so when
     * none are set all four groups are decoded.
     */
    static final String KEY_DECODE_1D_PRODUCT = "preferences_decode_1D_product";
    static final String KEY_DECODE_1D_INDUSTRIAL = "preferences_decode_1D_industrial";
    static final String KEY_DECODE_QR = "preferences_decode_QR";
    static final String KEY_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    /**
     * Counted down once in run after the handler field is set, which also makes that write visible
     * to threads returning from await in getHandler.
     */
    private final CountDownLatch handlerInitLatch;

    DecodeThread(CaptureActivity activity,
                 Collection<BarcodeFormat> decodeFormats,
                 Map<DecodeHintType, ?> baseHints,
                 String characterSet,
                 ResultPointCallback resultPointCallback) {

        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);

        // A new EnumMap is filled, so the entries put below never change the caller's map.
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }

        // The prefs can't change while the thread is running, so pick them up once here.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Formats come from the preferences only when the caller gave none or an empty
            // collection; a non-empty collection is used exactly as given.
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            if (prefs.getBoolean(KEY_DECODE_1D_PRODUCT, true)) {
                decodeFormats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
            }
            if (prefs.getBoolean(KEY_DECODE_1D_INDUSTRIAL, true)) {
                decodeFormats.addAll(EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                        BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
            }
            if (prefs.getBoolean(KEY_DECODE_QR, true)) {
                decodeFormats.add(BarcodeFormat.QR_CODE);
            }
            if (prefs.getBoolean(KEY_DECODE_DATA_MATRIX, true)) {
                decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    @Override
    public void run() {
        // Prepare must come first: DecodeHandler binds to this thread's looper when it is built,
        // and loop then blocks here until DecodeHandler quits it on a quit message.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
