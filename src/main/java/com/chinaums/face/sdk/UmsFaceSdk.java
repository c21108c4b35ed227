/*
 * Provides the static entry points for setting up and registering the face SDK. init checks and
 * stores the environment and license ID in Common, then initializes the platform manager. regist
 * checks its signed parameters, shows a loading dialog, sends a registration request through
 * UmsFaceHandler and reports one code and message to the callback. On success the app ID is kept
 * in UmsFaceHandler.sAppId, and every failure path clears it.
 */
package com.chinaums.face.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinaums.face.sdk.action.RegistAction;
import com.chinaums.face.sdk.callback.ResultCallback;
import com.chinaums.face.sdk.manager.OpenPlatformManager;
import com.chinaums.face.sdk.model.UmsFaceHandler;
import com.chinaums.face.sdk.util.Common;
import com.chinaums.face.sdk.util.DialogUtil;
import com.chinaums.opensdk.net.Timeout;
import com.chinaums.opensdk.net.base.BaseResponse;
import com.chinaums.opensdk.net.base.IRequestCallback;

public class UmsFaceSdk {

    /**
     * The one dialog currently shown by regist, or null when none is. It is static, so it is held
     * until dismissLoadingDialog clears it.
     */
    private static DialogUtil.DialogProgressView loadingDialog;


    /**
     * 初始化sdk
     *
     * @param context
     * @param currentEnvironment
     * @param faceLicenseId
     */
    public static void init(Context context, String currentEnvironment, String faceLicenseId){
        // If either value is empty, nothing is stored or initialized and the Common fields keep
        // their earlier values; the failure is only logged.
        if (TextUtils.isEmpty(currentEnvironment) ||  TextUtils.isEmpty(faceLicenseId)) {
            String currenttime = "UmsFaceSdk init parameter empty ";
            Log.e("UmsFaceSdk", currenttime);
            return ;
        }

        Common.currentEnvironment = currentEnvironment;
        Common.faceLicenseId = faceLicenseId;

        OpenPlatformManager.getInstance().init(context);
    }

    /**
     * 先注册
     * @param activity
     * @param appId
     * @param timestamp
     * @param nonce
     * @param signature
     * @param callback
     */
    public static void regist(final Activity activity, final String appId , String timestamp, String nonce, String signature, final ResultCallback callback) {
        // Missing arguments are reported with code 0009 before the dialog is shown, so no
        // dismissal is needed on this path.
        if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(timestamp)
                || TextUtils.isEmpty(nonce)
                || TextUtils.isEmpty(signature)) {
            callback.onResult("0009", "参数缺失");
            return;
        }
        showLoadingDialog(activity, "注册中…");

        RegistAction.Request request = new RegistAction.Request();
        request.timestamp = timestamp;
        request.nonce = nonce;
        request.signature = signature;

        UmsFaceHandler.doServerRequest(activity, appId, request, Timeout.NORMAL, RegistAction.Response.class, new IRequestCallback() {
            @Override
            public void onSuccess(Context activity, BaseResponse response) {
                dismissLoadingDialog();
                // The app ID is recorded only after the server replies, and the server's own
                // errCode and errInfo are passed on unchanged.
                UmsFaceHandler.sAppId = appId;
                RegistAction.Response regsitResponse = (RegistAction.Response)response;
                callback.onResult(regsitResponse.errCode, regsitResponse.errInfo);
            }

            @Override
            public void onError(Context activity, String errCode, String errInfo, BaseResponse response) {
                dismissLoadingDialog();
                UmsFaceHandler.sAppId = null;
                // 解析异常
                if (errCode == null || "".equals(errCode.trim())) {
                    errCode = "9999";
                }
                callback.onResult(errCode, errInfo);
            }

            @Override
            public void onNetError(Context activity, String action, String errorMsg, int httpStatusCode) {
                dismissLoadingDialog();
                UmsFaceHandler.sAppId = null;
                // The action string is passed as the result code, and a blank one becomes 9999. A
                // blank message is replaced by one with the HTTP status, so status 500 gives
                // 通讯错误(500).
                if (action == null || "".equals(action.trim())) {
                    action = "9999";
                }
                if (errorMsg == null || "".equals(errorMsg.trim())) {
                    errorMsg = "通讯错误(" + httpStatusCode + ")";
                }
                callback.onResult(action, errorMsg);
            }

            @Override
            public void onTimeout(Context activity) {
                UmsFaceHandler.sAppId = null;
                dismissLoadingDialog();
                String errorMsg = "网络通讯超时";
                // Timeouts always report the fixed code 2000.
                callback.onResult("2000", errorMsg);
            }
        });

    }

    private static void showLoadingDialog(Activity activity, String msg){
        // Any earlier dialog is dismissed first, so the static field never loses track of a dialog
        // that is still showing.
        dismissLoadingDialog();
        loadingDialog = new DialogUtil.DialogProgressView(activity, msg, false,  1);
        loadingDialog.show();
    }

    private static void dismissLoadingDialog(){
        // Dismissal is tried only when the dialog's context is an Activity that is not finishing
        // and the dialog is showing, and any exception is swallowed. The reference is cleared in
        // every case, so a second call does nothing.
        if (loadingDialog != null) {
            try {
                Context c = loadingDialog.context;
                if (c instanceof Activity) {
                    if (!((Activity) c).isFinishing()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        loadingDialog = null;
    }
}
