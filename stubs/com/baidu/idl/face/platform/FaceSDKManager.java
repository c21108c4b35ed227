// Stand-in for the face platform SDK (native, licensed host SDK). There is no detector here: the
// first frame fed to a liveness strategy completes it with status OK and one placeholder face
// image (a plain grey JPEG, Base64 NO_WRAP, key "bestImage0"), so the caller's flow goes on.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class FaceSDKManager {
    private static FaceSDKManager instance;
    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new ILivenessStrategy() {
            private ILivenessStrategyCallback callback;
            private boolean done;

            @Override
            public void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                                  ILivenessStrategyCallback cb) {
                callback = cb;
            }

            @Override
            public void livenessStrategy(byte[] imageData) {
                if (done || callback == null) {
                    return;
                }
                done = true;
                HashMap<String, String> images = new HashMap<String, String>();
                images.put("bestImage0", placeholderImage());
                callback.onLivenessCompletion(FaceStatusEnum.OK, "", images);
            }

            @Override
            public void reset() {
                done = false;
            }
        };
    }

    private static String placeholderImage() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
