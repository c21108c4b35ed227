package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.chinaums.face.sdk.R;

import java.util.HashMap;

/**
 * 活体检测页（身份证人脸比对）。每隔 FRAME_INTERVAL 把预览帧交给人脸库的活体策略，直到策略回调完成；
 * 子类在 onLivenessCompletion 里取结果图片。
 */
public class FaceRecLivenessActivity extends Activity implements ILivenessStrategyCallback, View.OnClickListener {

    private static final long FRAME_INTERVAL = 300;

    /**
     * 本轮检测是否已经完成（成功）。完成后不再送帧，也不再处理回调，restartLivenessStrategy 时清除。
     */
    protected boolean mIsCompletion = false;
    protected ILivenessStrategy mILivenessStrategy;
    protected TextView mTipsTopView;

    private final Handler mFrameHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            if (mILivenessStrategy != null && !mIsCompletion) {
                mILivenessStrategy.livenessStrategy(null);
                if (!mIsCompletion) {
                    mFrameHandler.postDelayed(this, FRAME_INTERVAL);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_face_liveness);
        findViewById(R.id.liveness_close).setOnClickListener(this);
        mTipsTopView = (TextView) findViewById(R.id.liveness_top_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLiveness();
    }

    @Override
    protected void onPause() {
        mFrameHandler.removeCallbacks(mFrameTask);
        super.onPause();
    }

    private void startLiveness() {
        if (mILivenessStrategy == null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Rect previewRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule();
            mILivenessStrategy.setLivenessStrategyConfig(
                    FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList(),
                    previewRect, previewRect, this);
        }
        mFrameHandler.removeCallbacks(mFrameTask);
        if (!mIsCompletion) {
            mTipsTopView.setText(R.string.liveness_tips_eye);
            mFrameHandler.postDelayed(mFrameTask, FRAME_INTERVAL);
        }
    }

    /**
     * 重新开始检测
     */
    protected void restartLivenessStrategy() {
        mIsCompletion = false;
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
        }
        startLiveness();
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        if (mIsCompletion) {
            return;
        }
        if (status == FaceStatusEnum.OK) {
            mIsCompletion = true;
            mFrameHandler.removeCallbacks(mFrameTask);
            mTipsTopView.setText(R.string.liveness_tips_ok);
        } else if (message != null && message.length() > 0) {
            mTipsTopView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liveness_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mFrameHandler.removeCallbacks(mFrameTask);
        mILivenessStrategy = null;
        super.onDestroy();
    }
}
