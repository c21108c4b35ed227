// Stand-in for the face platform SDK (native, licensed host SDK): the liveness strategy fed with preview frames.
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

public interface ILivenessStrategy {
    void setLivenessStrategyConfig(List<LivenessTypeEnum> types, Rect previewRect, Rect detectRect,
                                   ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] imageData);

    void reset();
}
