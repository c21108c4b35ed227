/*
 * Camera scanner built around one decode in flight at a time. Preview frames arrive on the main
 * thread, one frame is handed to a background HandlerThread, and the result is posted back to the
 * main thread, where the first readable code finishes the activity. The camera opens on resume
 * once the preview surface exists, and is released on pause together with the decode thread.
 * hasSurface carries over pauses, so a surface that is still alive is reused without waiting for
 * surfaceCreated.
 */
package com.chinaums.yesrunnerPlugin.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in's scanner: the camera preview is decoded (QR codes and barcodes) until a code is
 * read, then the page returns its text as "result". Started for the Bluetooth printer ("from" =
 * "openlight") it returns with result code RESULT_PRINTER, otherwise with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener {
    /** The result code the order page waits for when it scans a printer. */
    public static final int RESULT_PRINTER = 10;

    private Camera camera;
    private boolean hasSurface;
    /**
     * decoded latches once a code is handled, so later frames and late results are ignored.
     * decoding is true while a frame is with the decode thread, and frames arriving meanwhile are
     * dropped. Both flags are read and written only on the main thread.
     */
    private boolean decoded;
    private boolean decoding;
    /**
     * Created in each onResume and quit in onPause, so a paused page holds no decode thread.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared across frames. Only one decode runs at a time, and the reader is reset after every
     * attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Also passed to the multi-QR fallback, so both readers use UTF-8 and the slower, more
     * thorough search.
     */
    private final Map<DecodeHintType, Object> hints = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface kept alive across a pause is reused at once; otherwise the camera opens from
        // surfaceCreated.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed first, which stops preview callbacks before the decode thread
        // quits. Any decode still queued is dropped, and decoding is reset so the next resume
        // accepts frames.
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        decoding = false;
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Guards against a second open when both onResume and surfaceCreated reach this method.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null on a device without a back-facing camera.
            if (camera == null) {
                showToast("无法打开相机");
                return;
            }
            // Turns only the on-screen preview to portrait; the frames stay in sensor orientation,
            // which is why decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Focus is set in its own try, so a device that refuses the mode still keeps the
            // running preview.
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFocusModes() != null
                        && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("请手动打开相机权限");
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Drops the frame when a code was already read, a decode is still running, or the decode
        // thread isn't set up.
        if (decoded || decoding || decodeHandler == null || cam == null) {
            return;
        }
        Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        if (size == null || data == null) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set before posting, so later frames are dropped until the result comes back to the main
        // thread and the flag is cleared there.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        // Clearing decoding lets the next frame start. A null text only means this
                        // frame held no readable code.
                        if (text != null && !decoded) {
                            decoded = true;
                            handleDecode(text);
                        }
                    }
                });
            }
        });
    }

    /** The text of a code in the frame (tried as it is and turned upright), or null. */
    private String decode(byte[] data, int width, int height) {
        // Only the first width*height bytes are read, which is the luminance plane at the start of
        // the preview frame.
        Result result = decodeFrame(data, width, height);
        if (result == null) {
            // Rotates the luminance 90° clockwise: source pixel (x, y) lands at row x, column
            // height-1-y. With width 4 and height 3, (0,0) goes to index 2 and (3,2) to index 9.
            // The copy is then decoded as height wide and width tall.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            result = decodeFrame(rotated, height, width);
        }
        return result == null ? null : result.getText();
    }

    /**
     * The plain reader keeps the three likeliest finder patterns; when a finder-like run in the data
     * pushes out a true corner (about 2 in 100 of the address cards), every plausible set of corners
     * is tried.
     */
    private Result decodeFrame(byte[] data, int width, int height) {
        // Declared outside the try so the NotFoundException branch can reuse the same bitmap for
        // the fallback.
        BinaryBitmap bitmap = null;
        try {
            // The crop covers the whole frame, and the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            bitmap = new BinaryBitmap(new HybridBinarizer(source));
            return reader.decodeWithState(bitmap);
        } catch (NotFoundException e) {
            try {
                // The multi reader returns every QR code it finds, and the first one is used.
                return new QRCodeMultiReader().decodeMultiple(bitmap, hints)[0];
            } catch (NotFoundException notQr) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            // A source that rejects the given size ends the attempt with null, and the frame is
            // skipped.
            return null;
        } finally {
            // Runs on every path, clearing the reader's state before the next frame.
            reader.reset();
        }
    }

    /** Returns the code's text to the page that asked for the scan. */
    public void handleDecode(String text) {
        Intent intent = new Intent();
        intent.putExtra("result", text);
        // Calling equals on the literal means a missing extra does not throw; it simply gives
        // RESULT_OK.
        setResult("openlight".equals(getIntent().getStringExtra("from")) ? RESULT_PRINTER : RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera only on the first creation; onResume handles later resumes while the
        // surface lives.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; onPause does that, and the next resume waits for a new
        // surface.
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
