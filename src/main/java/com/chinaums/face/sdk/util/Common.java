/*
 * Keeps the SDK's process-wide settings in static fields. It also offers a camera check that opens
 * the default camera and releases it again.
 */
package com.chinaums.face.sdk.util;

import android.hardware.Camera;

/**
 * SDK 的全局设置，由 UmsFaceSdk.init 写入
 */
public class Common {

    /**
     * 环境：TEST / UAT / PROD，其他值按 TEST
     */
    public static String currentEnvironment;

    /**
     * 人脸库的 license id
     */
    public static String faceLicenseId;

    /**
     * 相机能否打开（无相机或无权限时为 false）
     */
    public static boolean checkCameraSupport() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            // Release sits in finally, so the camera is freed on both the success path and the
            // exception path.
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception e) {
                }
            }
        }
    }
}
