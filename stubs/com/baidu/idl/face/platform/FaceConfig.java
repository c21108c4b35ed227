// Stand-in for the face platform SDK (native, licensed host SDK): the detection thresholds; held, not used.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    private float blurnessValue;
    private float brightnessValue;
    private float notFaceValue;
    private float occlusionValue;
    private int cropFaceValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private int faceDecodeNumberOfThreads;
    private int livenessRandomCount;
    private boolean checkFaceQuality;
    private boolean livenessRandom;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();

    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(float v) { brightnessValue = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setOcclusionValue(float v) { occlusionValue = v; }
    public void setCropFaceValue(int v) { cropFaceValue = v; }
    public void setHeadPitchValue(int v) { headPitchValue = v; }
    public void setHeadRollValue(int v) { headRollValue = v; }
    public void setHeadYawValue(int v) { headYawValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setFaceDecodeNumberOfThreads(int v) { faceDecodeNumberOfThreads = v; }
    public void setLivenessRandomCount(int v) { livenessRandomCount = v; }
    public void setCheckFaceQuality(boolean v) { checkFaceQuality = v; }
    public void setLivenessRandom(boolean v) { livenessRandom = v; }
    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }
    public List<LivenessTypeEnum> getLivenessTypeList() { return livenessTypeList; }
}
