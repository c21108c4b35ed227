// Stand-in for the liveness SDK (native host SDK). There is no detector here: init() succeeds at
// once, and the first frame fed after start() completes the detection successfully with a
// placeholder frame (a plain grey JPEG) and a verification package made of that frame's bytes.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

import java.io.ByteArrayOutputStream;

public class LivenessDetector {
    private LivenessDetectorListener listener;
    private boolean started;

    public LivenessDetector(Context context) {
    }

    public void init(LivenessDetectorListener listener) {
        this.listener = listener;
        listener.onInitializeSucc();
    }

    public void start() {
        started = true;
    }

    public void doDetection(byte[] frameData) {
        if (!started || listener == null) {
            return;
        }
        started = false;
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        LivenessDetectionFrames frames = new LivenessDetectionFrames();
        frames.frame = out.toByteArray();
        frames.verificationPackageFull = frames.frame;
        listener.onLivenessSuccess(frames);
    }

    public void uninit() {
        started = false;
        listener = null;
    }
}
