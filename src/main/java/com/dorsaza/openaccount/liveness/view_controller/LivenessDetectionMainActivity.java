/*
 * Drives a liveness detector through its lifecycle. onCreate builds the detector and posts its
 * init to run after the current message. startLivenessDetection starts detection and a loop that
 * calls doDetection every FRAME_INTERVAL while mDetecting is set. Any failure or result callback,
 * and onDestroy, clears the flag and pending posts, and onDestroy also releases the detector.
 */
package com.dorsaza.openaccount.liveness.view_controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorsaza.openaccount.R;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.LivenessDetector;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.LivenessDetectorListener;
import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;

/**
 * 活体检测页。创建后初始化检测器（结果回调 onInitializeSucc / onInitializeFail）；
 * startLivenessDetection 开始后每隔 FRAME_INTERVAL 送一帧，直到回调 onLivenessSuccess / onLivenessFail。
 */
public class LivenessDetectionMainActivity extends Activity implements LivenessDetectorListener {
    /**
     * 300 ms gives about three detection calls per second.
     */
    private static final long FRAME_INTERVAL = 300;

    /**
     * The main looper keeps the frame loop and the flag changes on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LivenessDetector mDetector;
    private boolean mDetecting;
    private TextView mHintText;

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends as soon as detection stops or the detector is released.
            if (mDetecting && mDetector != null) {
                mDetector.doDetection(null);
                // Rechecked after the call: if a result callback cleared the flag during
                // doDetection, no further frame is posted.
                if (mDetecting) {
                    mHandler.postDelayed(this, FRAME_INTERVAL);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.osign_activity_liveness_detection);
        mHintText = (TextView) findViewById(R.id.osign_liveness_tv_hint);
        findViewById(R.id.osign_liveness_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDetector = new LivenessDetector(this);
        // 等子类 onCreate 做完再初始化，回调时页面已就绪
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Skips init if the activity was destroyed or began finishing before this ran.
                if (mDetector != null && !isFinishing()) {
                    try {
                        mDetector.init(LivenessDetectionMainActivity.this);
                    } catch (Throwable t) {
                        onInitializeFail(t);
                    }
                }
            }
        });
    }

    /**
     * 开始检测
     */
    public void startLivenessDetection() {
        // Null after onDestroy, so a late call does nothing.
        if (mDetector == null) {
            return;
        }
        mHintText.setText(R.string.sampleLiveness_hint);
        mDetector.start();
        // Set before the first post, so the first run of mFrameTask passes its check.
        mDetecting = true;
        // Removing any pending run first keeps a single loop when this is called again.
        mHandler.removeCallbacks(mFrameTask);
        mHandler.postDelayed(mFrameTask, FRAME_INTERVAL);
    }

    @Override
    public void onInitializeSucc() {
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
        // Clearing the flag makes a running loop stop at its next check.
        mDetecting = false;
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames) {
        mDetecting = false;
        mHandler.removeCallbacks(mFrameTask);
    }

    @Override
    public void onLivenessFail(int result, LivenessDetectionFrames livenessDetectionFrames) {
        mDetecting = false;
        mHandler.removeCallbacks(mFrameTask);
    }

    @Override
    protected void onDestroy() {
        mDetecting = false;
        // A null token removes every pending post, including a deferred init that has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        if (mDetector != null) {
            mDetector.uninit();
            // Nulled so mFrameTask and startLivenessDetection become no-ops after destroy.
            mDetector = null;
        }
        super.onDestroy();
    }
}
