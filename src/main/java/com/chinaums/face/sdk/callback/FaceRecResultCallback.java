/*
 * Delivers a comparison outcome: code, text, score, threshold and serial number.
 */
package com.chinaums.face.sdk.callback;

/**
 * 身份证人脸比对结果回调
 */
public interface FaceRecResultCallback {
    void onResult(String respCode, String respInfo, String score, String threshold, String queryId);
}
