// Stand-in for the liveness SDK (native host SDK): the detector's callbacks.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

public interface LivenessDetectorListener {
    void onInitializeSucc();

    void onInitializeFail(Throwable throwable);

    void onLivenessSuccess(LivenessDetectionFrames frames);

    void onLivenessFail(int result, LivenessDetectionFrames frames);
}
