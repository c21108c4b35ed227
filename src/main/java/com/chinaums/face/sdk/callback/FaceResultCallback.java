/*
 * Delivers a result code, a message and one extra string.
 */
package com.chinaums.face.sdk.callback;

/**
 * 人脸绑定、更新、识别结果回调；extMsg 为识别得到的图片 token
 */
public interface FaceResultCallback {
    void onResult(String code, String msg, String extMsg);
}
