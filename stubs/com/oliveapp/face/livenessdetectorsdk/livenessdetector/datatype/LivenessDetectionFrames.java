// Stand-in for the liveness SDK (native host SDK): the frames and the verification package of one detection.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    /**
     * the best frame (JPEG bytes), null when the detection failed
     */
    public byte[] frame;
    /**
     * the package the server verifies
     */
    public byte[] verificationPackageFull;
}
