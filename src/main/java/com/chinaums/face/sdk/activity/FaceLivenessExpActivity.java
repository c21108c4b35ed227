/*
 * Runs a face liveness check and then sends the captured face to a bind, update, recognition or
 * match request, based on the caller's intent extras. onCreate first sets up the face library and
 * checks the extras and app registration. When liveness succeeds, onLivenessCompletion re-encodes
 * the best frame and hands it to UmsFaceHandler with one of three callbacks. Each callback clears
 * the loading dialog and passes the response to handleResponseInfo. That method either posts a
 * delayed FinishTask, which returns respCode/respInfo/token via setResult, or shows a retry/cancel
 * dialog. allowBack is shared between FinishTask and onBackPressed, so back is blocked while a
 * delayed finish is pending.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.callback.FaceResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.Common;
import com.chinaums.face.sdk.util.DialogUtil;
import com.chinaums.face.sdk.util.NormalDialogCallBack;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Delay in milliseconds between showing a result toast and finishing the activity with a
     * result.
     */
    private static final long WAIT_TIME = 2000;
    /**
     * Bound to the main looper, so posted FinishTasks run on the UI thread, where setResult and
     * finish are called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private String actionType = "";
    private String userId = "";
    private String token = "";

    /**
     * Cleared by each FinishTask constructor and set again in its run, so onBackPressed ignores
     * back presses while a delayed finish is queued.
     */
    private boolean allowBack = true;

    /**
     * The four accepted values of the "actionType" extra; any other value fails the check in
     * onCreate.
     */
    private static final String ACTION_TYPE_BIND = "UMS_FACE_ACTION_BIND";//人脸绑定
    private static final String ACTION_TYPE_UPDATE = "UMS_FACE_ACTION_UPDATE";//人脸更新
    private static final String ACTION_TYPE_RECOGNITION = "UMS_FACE_ACTION_RECOGNITION"; //人脸识别
    private static final String ACTION_TYPE_MATCH = "UMS_FACE_ACTION_MATCH";//人脸核身


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SDK is set up and configured before the inherited onCreate runs, so the
        // configuration is in place when the base activity starts.
        initLib();
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            actionType = getIntent().getExtras().getString("actionType", "");
            userId = getIntent().getExtras().getString("userId", "");
            token = getIntent().getExtras().getString("token", "");
        }
        boolean paramCheckFlag = ACTION_TYPE_BIND.equals(actionType) ||
                ACTION_TYPE_UPDATE.equals(actionType) ||
                ACTION_TYPE_RECOGNITION.equals(actionType) ||
                ACTION_TYPE_MATCH.equals(actionType);

        // Each action needs its own extras. Recognition needs none. Match needs only userId. Bind
        // and update need both userId and token. For example, an update with userId "u1" and an
        // empty token fails here.
        paramCheckFlag = paramCheckFlag && (ACTION_TYPE_RECOGNITION.equals(actionType) ||
                        (ACTION_TYPE_MATCH.equals(actionType) ?
                                !TextUtils.isEmpty(userId) :
                                !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)));
        if (!paramCheckFlag) {
            // The inherited completion flag is set on both failure paths before the delayed finish
            // is posted.
            mIsCompletion = true;
            Toast toast = showToastMessage("参数缺失", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("0009", "参数缺失", toast), WAIT_TIME);
            return;
        }

        // The registration check runs even when the parameters are valid. sAppId is also checked
        // again before any request is sent.
        if (TextUtils.isEmpty(UmsFaceHandler.sAppId)) {
            mIsCompletion = true;
            Toast toast = showToastMessage("未注册", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("406", "未注册", toast), WAIT_TIME);
        }
    }


    /**
     * 超时、未检测到人脸选择弹框
     */
    private void showChooseDialog(String title, String message) {
        showChooseDialog(title, message, null, null, false);
    }

    /**
     * 失败弹框
     */
    private void showChooseDialog(String message, final String respCode, final String respInfo) {
        showChooseDialog("", message, respCode, respInfo, true);
    }

    /**
     * A cancel press finishes the activity, and it sets a result only when needResult is true. A
     * confirm press restarts liveness detection and leaves the activity open.
     */
    private void showChooseDialog(String title, String message, final String respCode, final String respInfo, final boolean needResult){
        DialogUtil.showDoubleBtnDialog2(this,title,message, getString(R.string.again), getString(R.string.cancel), false, new NormalDialogCallBack() {
            @Override
            public void onCancle() {
                if (needResult) {
                    Intent intent = new Intent();
                    intent.putExtra("respCode", respCode);
                    intent.putExtra("respInfo", respInfo);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onConfirm() {
                restartLivenessStrategy();
            }
        });
    }


    /***
     * 初始化人脸库
     */
    private void initLib() {
        String faceLicenseId = Common.faceLicenseId;
        FaceSDKManager.getInstance().initialize(this, faceLicenseId, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * 设置活体检测配置
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40.0f);
        // The FaceConfig thresholds are fixed here: blur, brightness, crop size, head pose limits,
        // minimum face size, non-face and occlusion limits.
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        // Random liveness is off and Eye is the only action in the list, so each session asks for
        // the same single action.
        config.setLivenessRandom(false);
        config.setFaceDecodeNumberOfThreads(4);
        config.setLivenessRandomCount(1);
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
        livenessTypeList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessTypeList);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * Carries the result that is returned once the toast delay ends. Every constructor chains to
     * the no-argument one, so every instance disables back as soon as it is created.
     */
    private class FinishTask implements Runnable {
        String respCode;
        String respInfo;
        String token;
        private Toast toast;

        FinishTask() {
            allowBack = false;
        }

        FinishTask(String respCode, String respInfo, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            this.toast = toast;
        }

        /**
         * Only this constructor sets token. Instances built with the other constructors put a null
         * "token" extra in the result intent.
         */
        FinishTask(String respCode, String respInfo, String token, Toast toast) {
            this(respCode, respInfo, toast);
            this.token = token;
        }

        @Override
        public void run() {
            allowBack = true;
            // toast is never null here, because showToastMessage returns an unshown Toast even for
            // an empty message.
            toast.cancel();
            Intent intent = new Intent();
            intent.putExtra("respCode", respCode);
            intent.putExtra("respInfo", respInfo);
            intent.putExtra("token", token);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * loading, 加载条
     */
    private DialogUtil.DialogProgressView loadingDialog;

    /**
     * Any earlier dialog is dismissed first, so at most one loading dialog is referenced at a
     * time.
     */
    private void showLoadingDialog(String message) {
        dismissLoadingDialog();
        loadingDialog = new DialogUtil.DialogProgressView(FaceLivenessExpActivity.this, message, false, 1);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // A showing dialog is dismissed, and the reference is always cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private Toast showToastMessage(String message, int duration) {
        // An empty message shows nothing. A blank Toast is still returned so that FinishTask.run
        // can call cancel without a null check.
        if (TextUtils.isEmpty(message)) {
            return new Toast(FaceLivenessExpActivity.this);
        }
        Toast toast = Toast.makeText(FaceLivenessExpActivity.this, message, duration);
        toast.show();
        return toast;
    }

    /**
     * Decodes NO_WRAP Base64 text into raw image bytes and then into a Bitmap.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] decode = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    private static final int BIND_ID = 100;
    private static final int RECOGNITION_ID = 101;
    private static final int UPDATE_ID = 102;

    /**
     * Maps the request id to a label used in the generic failure text. Three outcomes end the
     * activity after WAIT_TIME: success "0000", which also returns token, plus "TOKEN_NO_VALID"
     * and "406". Any other code opens a retry dialog.
     */
    private void handleResponseInfo(int id, String respCode, String respInfo, String token) {
        String message = "";
        switch (id) {
            case BIND_ID:
                message = "人脸绑定";
                break;
            case RECOGNITION_ID:
                message = "人脸识别";
                break;
            case UPDATE_ID:
                message = "人脸更新";
                break;
            default:
                break;
        }
        if ("0000".equals(respCode)) {
            Toast toast = showToastMessage(message + "成功", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(respCode, respInfo, token, toast), WAIT_TIME);
            return;
        } else if ("TOKEN_NO_VALID".equals(respCode)) {
            Toast toast = showToastMessage("超时请重试", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(respCode, respInfo, toast), WAIT_TIME);
            return;
        } else if ("406".equals(respCode)) {
            Toast toast = showToastMessage(respInfo, Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(respCode, respInfo, toast), WAIT_TIME);
            return;
        } else {
            String title;
            // The dialog text prefers respInfo, then respCode, then the label plus the failure
            // suffix. For example, respCode "E1" with an empty respInfo shows "E1". The text goes
            // into the dialog's message, and the title is left empty.
            if (TextUtils.isEmpty(respInfo) && TextUtils.isEmpty(respCode)) {
                title = message + "失败";
            } else if (TextUtils.isEmpty(respInfo)) {
                title = respCode;
            } else {
                title = respInfo;
            }
            showChooseDialog(title, respCode, respInfo);
        }
    }

    /**
     * The third callback argument reaches FinishTask as the returned token, and only on success.
     */
    FaceResultCallback bindCallback = new FaceResultCallback() {
        @Override
        public void onResult(String code, String msg, String extMsg) {
            dismissLoadingDialog();
            handleResponseInfo(BIND_ID, code, msg, extMsg);
        }
    };

    FaceResultCallback updateCallback = new FaceResultCallback() {
        @Override
        public void onResult(String code, String msg, String extMsg) {
            dismissLoadingDialog();
            handleResponseInfo(UPDATE_ID, code, msg, extMsg);
        }
    };

    /**
     * Shared by recognition and match, so match responses are labelled as recognition in the
     * failure text.
     */
    FaceResultCallback identifyCallback = new FaceResultCallback() {
        @Override
        public void onResult(String code, String msg, String verifyMsg) {
            dismissLoadingDialog();
            handleResponseInfo(RECOGNITION_ID, code, msg, verifyMsg);
        }
    };


    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only an OK status with the completion flag set sends a request. The three timeout
        // statuses open a retry dialog with no result, and any other status does nothing here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            String base64Data = getBestImage(base64ImageMap);
            Bitmap bitmap = base64ToBitmap(base64Data);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The chosen frame is re-compressed as JPEG at quality 100, and those bytes,
            // Base64-encoded without line breaks, become the request payload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                baos.flush();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            base64Data = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            // Unlike the check in onCreate, a missing app id here finishes at once with code "406"
            // and no toast delay.
            if (TextUtils.isEmpty(UmsFaceHandler.sAppId)) {
                Intent intent = new Intent();
                intent.putExtra("respCode", "406");
                intent.putExtra("respInfo", "未注册");
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            if (ACTION_TYPE_BIND.equals(actionType)) {
                UmsFaceHandler.getInstance().bind(UmsFaceHandler.sAppId, userId, token, base64Data, bindCallback);
            } else if (ACTION_TYPE_RECOGNITION.equals(actionType)) {
                UmsFaceHandler.getInstance().identify(UmsFaceHandler.sAppId, base64Data, identifyCallback);
            } else if (ACTION_TYPE_MATCH.equals(actionType)) {
                UmsFaceHandler.getInstance().match(UmsFaceHandler.sAppId, userId, base64Data, identifyCallback);
            } else if (ACTION_TYPE_UPDATE.equals(actionType)) {
                UmsFaceHandler.getInstance().updateFace(UmsFaceHandler.sAppId, userId, token, base64Data, updateCallback);
            } else {
                Intent intent = new Intent();
                intent.putExtra("respCode", "0009");
                intent.putExtra("respInfo", "参数缺失");
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }

            // The loading dialog is shown after the request is issued. Each callback dismisses it
            // before handling the response.
            showLoadingDialog(getString(R.string.connect_internet));
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            showChooseDialog(getString(R.string.no_recognition_face_title), getString(R.string.no_recognition_face_content));
        }
    }

    /**
     * Returns the value of the first entry whose key starts with "bestImage", in the map's
     * iteration order, or null when no key matches.
     */
    private String getBestImage(final HashMap<String, String> base64ImageMap) {
        Iterator<Map.Entry<String, String>> iterator = base64ImageMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().startsWith("bestImage")) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a FinishTask is pending, so the result it posts is not
        // cut short.
        if (!allowBack) {
            return;
        }
        super.onBackPressed();
    }
}
