// Stand-in for the face platform SDK (native, licensed host SDK): detection and liveness statuses.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Detect_NoFace,
    Liveness_Eye,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
