package com.chinaums.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        if (theCamera == null) {
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("Camera.open() failed to return object from driver");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
        }
        configManager.setDesiredCameraParameters(theCamera);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Make sure to clear these each time we close the camera, so that any scanning rect
            // requested by intent is forgotten.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public synchronized void startPreview() {
        Camera theCamera = camera;
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(theCamera);
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview() {
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Turns the torch on or off; does nothing while the camera is closed.
     */
    public synchronized void setTorch(boolean newSetting) {
        if (camera != null && newSetting != configManager.getTorchState(camera)) {
            boolean wasAutoFocusManager = autoFocusManager != null;
            if (wasAutoFocusManager) {
                autoFocusManager.stop();
                autoFocusManager = null;
            }
            configManager.setTorch(camera, newSetting);
            if (wasAutoFocusManager) {
                autoFocusManager = new AutoFocusManager(camera);
            }
        }
    }

    /**
     * A single preview frame will be returned to the handler supplied. The data will arrive as
     * byte[] in the message.obj field, with width and height encoded as message.arg1 and
     * message.arg2, respectively.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The framing rectangle on screen: a centred square of 7/10 of the screen's shorter side,
     * where the user should place the barcode.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                return null;
            }
            int side = Math.min(screenResolution.x, screenResolution.y) * 7 / 10;
            int leftOffset = (screenResolution.x - side) / 2;
            int topOffset = (screenResolution.y - side) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + side, topOffset + side);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /**
     * Like getFramingRect() but in preview frame coordinates, as the frame stands once turned to
     * the screen's orientation.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }
            int previewWidth = configManager.isPortrait() ? cameraResolution.y : cameraResolution.x;
            int previewHeight = configManager.isPortrait() ? cameraResolution.x : cameraResolution.y;
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Whether preview frames must be turned a quarter to stand as the screen shows them.
     */
    public boolean isPortrait() {
        return configManager.isPortrait();
    }

    /**
     * A factory method to build the appropriate LuminanceSource object based on the format of the
     * preview buffers, cropped to the framing rectangle.
     *
     * @param data   A preview frame, already turned to the screen's orientation.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance, or null when the frame is not known yet.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        Rect crop = new Rect(Math.max(0, rect.left), Math.max(0, rect.top),
                Math.min(width, rect.right), Math.min(height, rect.bottom));
        if (crop.width() <= 0 || crop.height() <= 0) {
            crop = new Rect(0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                crop.width(), crop.height(), false);
    }
}
