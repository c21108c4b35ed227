/*
 * Chooses and applies camera settings based on the screen size. initFromCameraParameters must run
 * first: it records the screen size, whether the screen is taller than wide, and the chosen
 * preview size. setDesiredCameraParameters then applies that size together with auto focus and a
 * 90-degree display turn for portrait. The camera manager reads back the portrait flag and both
 * sizes to map the framing rectangle and to turn frames before decoding. The torch methods read
 * and set the flash mode directly on the camera passed in.
 */
package com.chinaums.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * Reads, parses and sets the camera parameters used to configure the camera hardware: picks the
 * preview size closest to the screen's shape, turns the preview for a portrait screen, sets
 * focus and the torch.
 */
final class CameraConfigurationManager {

    private static final String TAG = "CameraConfiguration";

    /**
     * 480 × 320 = 153,600 pixels; smaller sizes are skipped unless the camera lists only one size.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private boolean portrait;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point theScreenResolution = new Point();
        display.getSize(theScreenResolution);
        screenResolution = theScreenResolution;
        // A square screen counts as landscape.
        portrait = screenResolution.y > screenResolution.x;
        // The camera's sizes are landscape; compare against the screen turned the same way.
        Point landscapeScreen = portrait ? new Point(screenResolution.y, screenResolution.x) : screenResolution;
        cameraResolution = findBestPreviewSizeValue(parameters, landscapeScreen);
        Log.i(TAG, "Screen resolution: " + screenResolution + ", camera resolution: " + cameraResolution);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            Log.w(TAG, "Device error: no camera parameters are available. Proceeding without configuration.");
            return;
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is set only when the camera lists it; otherwise the focus mode stays as the
        // camera had it.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Relies on cameraResolution set by initFromCameraParameters, so that method must have run
        // on this instance first.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Only the displayed preview is turned; the frames handed to the decoder keep the camera's
        // orientation, which is why DecodeHandler rotates them itself in portrait.
        camera.setDisplayOrientation(portrait ? 90 : 0);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    boolean isPortrait() {
        return portrait;
    }

    boolean getTorchState(Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                String flashMode = parameters.getFlashMode();
                // Flash mode on also counts as lit, so a request for false switches it to off.
                return Camera.Parameters.FLASH_MODE_ON.equals(flashMode)
                        || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
            }
        }
        return false;
    }

    void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A mode the camera does not list leaves the parameters unchanged.
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            }
            return new Point(defaultSize.width, defaultSize.height);
        }
        double screenAspect = screenResolution.x / (double) screenResolution.y;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int pixels = size.width * size.height;
            if (pixels < MIN_PREVIEW_PIXELS && sizes.size() > 1) {
                continue;
            }
            // An exact match with the landscape-oriented screen is returned at once.
            if (size.width == screenResolution.x && size.height == screenResolution.y) {
                return new Point(size.width, size.height);
            }
            double aspect = size.width / (double) size.height;
            // Prefer the nearest shape, then the larger size.
            double score = Math.abs(aspect - screenAspect) * 1_000_000_000d - pixels;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        // best stays null only when every listed size fell below the minimum, in which case the
        // current preview size is used.
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        return new Point(best.width, best.height);
    }
}
