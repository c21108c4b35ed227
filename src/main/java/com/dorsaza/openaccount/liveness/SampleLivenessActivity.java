/*
 * Runs face liveness detection on top of LivenessDetectionMainActivity. Detection starts as soon
 * as the SDK reports that initialization succeeded, and the outcome is shown in a dialog with one
 * button. On success, the verification package is Base64-encoded. When the user confirms, it is
 * saved in AppSession, and the PDF viewer is opened with the agreement URL from the session's
 * AgreementInfo. On a detection failure the screen finishes when the user confirms, and on an init
 * failure it shows a long toast and finishes.
 */
package com.dorsaza.openaccount.liveness;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.dorsaza.openaccount.Activity.OSignPdfViewerActivity;
import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.config.AppConfig;
import com.dorsaza.openaccount.liveness.view_controller.LivenessDetectionMainActivity;

public class SampleLivenessActivity extends LivenessDetectionMainActivity {
    /**
     * This field is replaced on each call to showResultDialog. The confirm listener dismisses
     * whichever dialog the field holds at click time.
     */
    private Dialog dialog;

    public static final String TAG = "SampleLivenessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // Detection is started here, once the superclass has handled a successful init, rather
        // than in onCreate.
        super.startLivenessDetection();
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
        super.onInitializeFail(throwable);
        Log.e(TAG, "无法初始化活体检测...", throwable);
        Toast.makeText(this, getString(R.string.sampleLiveness_cantInit),
                Toast.LENGTH_LONG).show();
        // The transition is overridden after finish() so that the closing animation applies to
        // leaving this screen.
        finish();
        overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_fadeout);
    }

    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames) {
        super.onLivenessSuccess(livenessDetectionFrames);
        // 设置结果
        String verificationData;
        if (livenessDetectionFrames.frame != null) {
            // NO_WRAP keeps the Base64 text free of line breaks, so the data saved to the session
            // is a single line.
            verificationData = Base64.encodeToString(livenessDetectionFrames.verificationPackageFull, Base64.NO_WRAP);
        } else {
            verificationData = Base64.encodeToString(livenessDetectionFrames.verificationPackageFull, Base64.NO_WRAP);
        }
        showResultDialog(true, verificationData);
    }

    @Override
    public void onLivenessFail(int i, LivenessDetectionFrames livenessDetectionFrames) {
        super.onLivenessFail(i, livenessDetectionFrames);
        // An empty string is passed because the failure path never saves verification data.
        showResultDialog(false, "");
    }

    /**
     * 展示校验结果
     */
    private void showResultDialog(final boolean isSuccess, final String verificationData) {
        int resultMsg;
        dialog = new Dialog(this, R.style.loading_dialog);

        // The layout is inflated without a parent. The cancel view is then hidden, so only the
        // confirm button can be used to close the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.iou_ui_dialog_showmsg, null);
        // 先不用取消
        view.findViewById(R.id.dialog_showmsg_tv_cancle).setVisibility(View.GONE);

        //3.设置内容
        TextView content = null;
        if (isSuccess) {
            content = (TextView) view.findViewById(R.id.dialog_showmsg_tv_content);
            resultMsg = R.string.sampleLiveness_congratulation;
        }else{
            content = (TextView) view.findViewById(R.id.dialog_showmsg_tv_content);
            resultMsg = R.string.sampleLiveness_sorry;
        }
        content.setText(getString(resultMsg));

        //4.设置点击事件
        View confirm = view.findViewById(R.id.dialog_showmsg_tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the data is saved before navigating. openAgreementPdf then finishes
                // this activity. On failure, dismissing and finishing returns the user to the
                // previous screen.
                if (isSuccess) {
                    dialog.dismiss();
                    AppSession.saveLivenessData(verificationData);
                    openAgreementPdf();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });

        //5.设置布局
        dialog.setContentView(view);
        // setCancelable(false) also makes the back key ignore the dialog, so the confirm button is
        // the only way out.
        dialog.setCancelable(false); // 不能点击外面取消
        dialog.show();
    }

    /**
     * @return void
     * @Desc 电子协议界面开户用
     */
    private void openAgreementPdf() {
        Intent intent = new Intent(this, OSignPdfViewerActivity.class);
        intent.putExtra("filename", "agreement.pdf");
        // getAgreementUrl turns an unset URL into an empty string, so this extra is never null.
        intent.putExtra(AppConfig.KEY_AGREEMENT_URL, AppSession.getInstance().getAgreementInfo().getAgreementUrl()); // 协议文件地址
        startActivity(intent); // 启动一个Activity
        overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_fadeout);
        // Finishing removes the liveness screen from the back stack, so pressing back in the
        // viewer does not return here.
        finish();

    }
}
