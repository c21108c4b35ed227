package com.chinaums.face.sdk.activity;

/**
 * 活体检测页（身份证人脸比对）：与人脸采集的活体检测页相同；子类在 onLivenessCompletion 里取结果图片。
 */
public class FaceRecLivenessActivity extends FaceLivenessActivity {
}
