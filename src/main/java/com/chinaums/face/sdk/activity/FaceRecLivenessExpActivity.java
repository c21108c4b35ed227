/*
 * Runs a face liveness check and then a remote face-versus-identity comparison, returning the
 * outcome to the calling activity as result extras. onCreate configures the face SDK and checks
 * the name, ID number and app id before the inherited capture starts. When liveness succeeds,
 * onLivenessCompletion shrinks the best frame to about 30 KB of JPEG, builds a new queryId and
 * sends the request. recCallback and queryCallback route replies into the two handlers, which
 * either retry, poll the status again, or post a FinishTask. FinishTask blocks the back key until
 * it fires, then sets the result intent and closes the screen.
 */
package com.chinaums.face.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import com.chinaums.face.sdk.callback.FaceRecResultCallback;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.Common;
import com.chinaums.face.sdk.util.DialogUtil;
import com.chinaums.face.sdk.util.NormalDialogCallBack;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FaceRecLivenessExpActivity extends FaceRecLivenessActivity {
    /**
     * Bound to the main looper, so each delayed FinishTask runs on the UI thread, where it can
     * touch views and call finish.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String NO_MATCH_CODE = "NO_MATCH";

    /**
     * Delay in milliseconds before a FinishTask closes the screen, so the toast it cancels stays
     * visible for about two seconds.
     */
    private static final long WAIT_TIME = 2000;

    private DialogUtil.DialogProgressView loadingDialog;

    /**
     * Both default to empty, so a missing extra fails the TextUtils.isEmpty check in onCreate
     * rather than surfacing later as a null.
     */
    private String realName = "";
    private String idCardNo = "";
    /**
     * Set only in onLivenessCompletion; until then it is null, and the FinishTasks posted from
     * onCreate carry a null queryId.
     */
    private String queryId;

    /**
     * Cleared while a FinishTask is pending and set again when it runs, so the back key cannot end
     * the screen during the countdown.
     */
    private boolean allowBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the inherited onCreate, so the SDK is initialized and configured before the
        // inherited setup starts.
        initLib();
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            realName = getIntent().getExtras().getString("realName", "");
            idCardNo = getIntent().getExtras().getString("idCardNo", "");
        }
        // Missing parameters are checked before the app id, so when both are absent the result
        // code is 0009, not 406.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo)) {
            mIsCompletion = true;
            Toast toast = showToastMessage("参数缺失", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("0009", "参数缺失", queryId, toast), WAIT_TIME);
            return;
        }
        if (TextUtils.isEmpty(UmsFaceHandler.sAppId)) {
            mIsCompletion = true;
            Toast toast = showToastMessage("未注册", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask("406", "未注册", queryId, toast), WAIT_TIME);
            return;
        }
    }


    /**
     * Dialog with no result: Cancel just finishes, and the caller gets whatever result, if any,
     * was set earlier.
     */
    private void showChooseDialog(String title, String messageInfo) {
        showChooseDialog(title, messageInfo, null, null, null, false);
    }

    /**
     * Result-carrying form with an empty title; Cancel returns respCode, respInfo and queryId to
     * the caller.
     */
    private void showChooseDialog(String respCode, String respInfo, String queryId,String messageInfo) {
        showChooseDialog("", messageInfo, respCode, respInfo, queryId,true);
    }

    private void showChooseDialog(String title, String messageInfo, String respCode, String respInfo, String queryId, final boolean needResult) {
        DialogUtil.showDoubleBtnDialog2(FaceRecLivenessExpActivity.this, title,
                messageInfo, getString(R.string.again),
                getString(R.string.cancel), false,
                new NormalDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        // Retry starts a new capture; a later success builds a new queryId and
                        // sends a fresh comparison request.
                        restartLivenessStrategy();
                    }

                    @Override
                    public void onCancle() {
                        if (needResult) {
                            Intent intent = new Intent();
                            intent.putExtra("respCode", respCode);
                            intent.putExtra("respInfo", respInfo);
                            // An empty queryId from the reply falls back to the one this activity
                            // generated for the request.
                            intent.putExtra("queryId", TextUtils.isEmpty(queryId) ? FaceRecLivenessExpActivity.this.queryId : queryId);
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finish();
                    }
                });
    }


    /**
     * 初始化SDK lib
     */
    private void initLib() {
        String licenseID = Common.faceLicenseId;
        FaceSDKManager.getInstance().initialize(this, licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * 设置算法检测阈值
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // Only the blink (Eye) action is requested, and with random order off and a count of 1 the
        // user performs that single action.
        List<LivenessTypeEnum> livenessList = new ArrayList<>();

        livenessList.add(LivenessTypeEnum.Eye);

        config.setLivenessTypeList(livenessList);
        // 图片的模糊度阈值
        config.setBlurnessValue(0.5f);

        // 检测的最小光照阈值
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);

        int headPitch = 10;
        config.setHeadPitchValue(headPitch);

        int headRoll = 10;
        config.setHeadRollValue(headRoll);
        // 人脸左右偏转角度阈值
        int headYaw = 10;
        config.setHeadYawValue(headYaw);
        // 人脸大小的最小检测阈值
        int minFace = 200;
        config.setMinFaceSize(minFace);
        // 非人脸判定阈值
        float notFace = 0.6f;
        config.setNotFaceValue(notFace);

        // 人脸遮挡阈值
        float occl = 0.5f;
        config.setOcclusionValue(occl);

        config.setCheckFaceQuality(true);
        config.setLivenessRandom(false);
        config.setFaceDecodeNumberOfThreads(4);
        config.setLivenessRandomCount(1);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    private void showLoadingDialog(String message) {
        // Dismissing first keeps at most one loading dialog referenced, so a second request cannot
        // leave an orphaned dialog on screen.
        dismissLoadingDialog();
        loadingDialog = new DialogUtil.DialogProgressView(this, message, false, 1);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // The dialog is dismissed only while it is showing, but the reference is cleared in every
        // case.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * An empty message yields a Toast that is never shown, so callers always hold a non-null toast
     * that FinishTask can cancel.
     */
    private Toast showToastMessage(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return new Toast(this);
        }
        Toast toast = Toast.makeText(this, message, duration);
        toast.show();
        return toast;
    }

    private static Bitmap base64ToBitmap(String base64) {
        // The input is plain base64 without line breaks; the decoded bytes go straight to
        // BitmapFactory, which returns null if they are not an image.
        byte[] decode = Base64Utils.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Receives the reply to faceRec; the loading dialog is closed before any toast or dialog from
     * the handler appears.
     */
    FaceRecResultCallback recCallback = new FaceRecResultCallback() {
        @Override
        public void onResult(String respCode, String respInfo, String score, String threshold, String queryId) {
            dismissLoadingDialog();
            handleResponseInfo(respCode, respInfo, score, threshold, queryId);
        }
    };

    /**
     * Receives replies to queryStatus; kept separate so a pending status gets a retry-or-cancel
     * dialog rather than another automatic poll.
     */
    FaceRecResultCallback queryCallback = new FaceRecResultCallback() {
        @Override
        public void onResult(String respCode, String respInfo, String score, String threshold, String queryId) {
            dismissLoadingDialog();
            handleQueryResponseInfo(respCode, respInfo, score, threshold, queryId);
        }
    };

    private void handleResponseInfo(String respCode, String respInfo, String score,
                                    String threshold, String queryId) {
        // 0000 closes with score and threshold after the toast delay; 406 closes without them;
        // 2000 polls the status once with this activity's own queryId; any other code offers a new
        // attempt.
        if ("0000".equals(respCode)) {
            Toast toast = showToastMessage("人脸比对" + "成功", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(
                    respCode, respInfo, queryId, score, threshold, toast), WAIT_TIME);
        } else if ("406".equals(respCode)) {
            Toast toast = showToastMessage(respInfo, Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(
                    respCode, respInfo, queryId, toast), WAIT_TIME);
        } else if ("2000".equals(respCode)) {
            UmsFaceHandler.getInstance().queryStatus(UmsFaceHandler.sAppId, this.queryId, "matchIdCardAndPic", queryCallback);
            showLoadingDialog(getString(R.string.connect_internet));
        } else {
            // Picks the text to show: both empty gives the fixed failure text, otherwise respInfo,
            // else respCode. For example, respCode 1001 with empty respInfo shows 1001.
            String message = TextUtils.isEmpty(respInfo) && TextUtils.isEmpty(respCode)
                    ? "人脸比对" + "失败"
                    : TextUtils.isEmpty(respInfo) ? respCode : respInfo;
            showChooseDialog(respCode, respInfo, queryId, message);
        }
    }

    private void handleQueryResponseInfo(final String respCode, final String respInfo, String score,
                                         String threshold, final String queryId) {
        if ("0000".equals(respCode)) {
            Toast toast = showToastMessage("人脸比对" + "成功", Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(
                    respCode, respInfo, queryId, score, threshold, toast), WAIT_TIME);
        } else if ("406".equals(respCode)) {
            Toast toast = showToastMessage(respInfo, Toast.LENGTH_LONG);
            mHandler.postDelayed(new FinishTask(
                    respCode, respInfo, queryId, toast), WAIT_TIME);
        } else if ("2000".equals(respCode)) {
            DialogUtil.showDoubleBtnDialog2(FaceRecLivenessExpActivity.this,
                    "",
                    respInfo,
                    getString(R.string.again),
                    getString(R.string.cancel),
                    false, new NormalDialogCallBack() {
                        @Override
                        public void onConfirm() {
                            UmsFaceHandler.getInstance().queryStatus(UmsFaceHandler.sAppId,
                                    FaceRecLivenessExpActivity.this.queryId,
                                    "matchIdCardAndPic",
                                    queryCallback);
                            showLoadingDialog(getString(R.string.connect_internet));
                        }

                        @Override
                        public void onCancle() {
                            // Cancelling closes almost at once (1 ms) with no toast to cancel, and
                            // passes the pending code back to the caller.
                            mHandler.postDelayed(new FinishTask(
                                    respCode, respInfo, queryId, null), 1);
                        }
                    });

        } else {
            String message = TextUtils.isEmpty(respInfo) && TextUtils.isEmpty(respCode)
                    ? "人脸比对" + "失败"
                    : TextUtils.isEmpty(respInfo) ? respCode : respInfo;
            showChooseDialog(respCode, respInfo, queryId, message);
        }
    }


    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Work starts only when the status is OK and the inherited completion flag is set; other
        // statuses fall through to the timeout branch or are ignored.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            Bitmap bitmap = base64ToBitmap(getBestImage(base64ImageMap));
            // Targets 30 * 1024 = 30720 bytes of JPEG before the bytes are base64-encoded again
            // without line breaks for the request.
            String base64img = Base64.encodeToString(
                    compressBitmap(bitmap, 30 * 1024).toByteArray(), Base64.NO_WRAP);

            // The source bitmap is no longer needed once the compressed bytes exist, so its pixel
            // memory is released right away.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

            // With no app id the result carries 406 and no queryId, and the screen closes with no
            // toast or delay.
            if (TextUtils.isEmpty(UmsFaceHandler.sAppId)) {
                Intent intent = new Intent();
                intent.putExtra("respCode", "406");
                intent.putExtra("respInfo", "未注册");
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // Shape: app id, a dash, 32 hex digits from a UUID with its dashes removed, a
                // dash, then a 14-digit local timestamp; app id A1 gives A1-<32 hex>-20xx…, which
                // is unique per attempt.
                queryId = UmsFaceHandler.sAppId + "-" + UUID.randomUUID().toString().replaceAll("\\-", "") + "-" + simpleDateFormat.format(new Date());
                UmsFaceHandler.getInstance().faceRec(UmsFaceHandler.sAppId, realName, idCardNo, queryId, base64img, recCallback);
                showLoadingDialog(getString(R.string.connect_internet));
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // Timeouts offer another capture through a dialog that returns no result if cancelled.
            showChooseDialog(getString(R.string.no_recognition_face_title), getString(R.string.no_recognition_face_content));
        }
    }


    /**
     * Returns the value of the first key starting with bestImage in HashMap iteration order, which
     * is unspecified, so with several such keys any one may win; null when none matches.
     */
    private String getBestImage(HashMap<String, String> base64ImageMap) {
        Iterator<Map.Entry<String, String>> entries = base64ImageMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            if (entry.getKey().startsWith("bestImage")) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so it does not outlive the destroyed activity window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!allowBack) return;
        super.onBackPressed();
    }


    /**
     * 压缩图片至指定大小
     *
     * @param bitmap 目标图片
     * @param maxSize 最大字节数
     */
    private ByteArrayOutputStream compressBitmap(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);

        // Scales both sides by the square root of the size ratio, since JPEG size roughly follows
        // pixel area. Example: a 122880-byte first pass gives sqrt(30720 / 122880) = 0.5, halving
        // width and height to a quarter of the area.
        float ratio = (float) Math.sqrt((float) maxSize / output.toByteArray().length);

        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // The buffer is reused, so it must be reset or the new JPEG would be appended after the
        // first pass.
        output.reset();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);

        // Estimation can miss, so each pass shrinks both sides to 90% (about 81% of the area) and
        // re-encodes until the bytes fit maxSize; quality stays at 85 throughout.
        while (output.toByteArray().length > maxSize) {
            matrix.setScale(0.9f, 0.9f);
            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0,
                    resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            output.reset();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        }

        return output;
    }

    /**
     * Carries the result extras to return; building one blocks the back key at once, and run
     * restores it, so the countdown cannot be cut short by Back.
     */
    private class FinishTask implements Runnable {
        String respCode;
        String respInfo;
        String queryId;
        String threshold;
        String score;
        private Toast toast;

        FinishTask() {
            allowBack = false;
        }

        FinishTask(String respCode, String respInfo, String queryId, Toast toast) {
            this();
            this.respCode = respCode;
            this.respInfo = respInfo;
            // Falls back to the queryId generated for the current request when the reply carries
            // none.
            this.queryId = TextUtils.isEmpty(queryId) ? FaceRecLivenessExpActivity.this.queryId : queryId;
            this.toast = toast;
        }

        /**
         * Success form; the four-argument form leaves score and threshold null, so those extras
         * are then null.
         */
        FinishTask(String respCode, String respInfo, String queryId, String score, String threshold, Toast toast) {
            this(respCode, respInfo, queryId, toast);
            this.score = score;
            this.threshold = threshold;
        }

        @Override
        public void run() {
            allowBack = true;
            if (null != toast) {
                // Cancelling the toast keeps it from lingering over the screen the caller returns
                // to.
                toast.cancel();
            }
            Intent intent = new Intent();
            intent.putExtra("respCode", respCode);
            intent.putExtra("respInfo", respInfo);
            intent.putExtra("queryId", queryId);
            intent.putExtra("score", score);
            intent.putExtra("threshold", threshold);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
