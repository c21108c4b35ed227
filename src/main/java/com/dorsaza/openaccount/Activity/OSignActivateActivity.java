/*
 * Starts an agreement-signing flow. It checks the call parameters, registers for the local
 * "signed" broadcast, starts the sign service, and then posts a create-agreement request. If the
 * response carries a non-empty agreement URL, the URL is stored in the session and the liveness
 * check is launched with request code 11. The activity ends in one of four ways: with RESULT_OK
 * and the agreement details when the signed broadcast arrives, when the liveness screen returns
 * RESULT_CANCELED, on any request error, or at once with result code 101 when parameters are
 * missing.
 */
package com.dorsaza.openaccount.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.constant.ApiPaths;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.liveness.SampleStartActivity;
import com.dorsaza.openaccount.request.RequestHelper;

import org.json.JSONObject;

public class OSignActivateActivity extends BaseAppCompatActivity {

    /**
     * Answers the broadcast sent by OSignPdfViewerActivity.finishSigning, returning the session's
     * agreement URL, contract number, sign type and notice status to the caller.
     */
    private BroadcastReceiver signedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorsaza.osign.signed")) {
                Intent mIntent = new Intent();
                mIntent.putExtra(Constants2.IS_SIGNED, true);
                mIntent.putExtra(Constants2.AGREEMENT_URL, AppSession.getInstance().getAgreementInfo().getAgreementUrl());
                mIntent.putExtra(Constants2.CONTRACT_NO, AppSession.getInstance().getAgreementInfo().getContractNo());
                mIntent.putExtra(Constants2.SIGN_TYPE, AppSession.getInstance().getAgreementInfo().getSignType());
                mIntent.putExtra(Constants2.NOTICE_STATUS, AppSession.getInstance().getAgreementInfo().getNoticeStatue());

                OSignActivateActivity.this.setResult(RESULT_OK, mIntent);
                closeActivity();
            }
        }
    };
    /**
     * Stays null when the parameter check fails, because the receiver is then never registered;
     * onDestroy relies on that.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSession.checkParams(this)) {
            Log.d("long", "init");
            initSign();
        } else {
            // Error result 101 with code "2401" and a missing-parameters message; nothing is
            // registered or requested on this path.
            Intent mIntent = new Intent();
            mIntent.putExtra("resultCode", "2401");
            mIntent.putExtra("resultInfo", "缺少调用参数");
            setResult(101, mIntent);
            closeActivity();
        }
    }

    private void initSign() {
        // The receiver is registered before any request goes out, so it is listening for the whole
        // flow.
        registerSignedReceiver();
        createAgreement();
    }

    private void createAgreement() {

        showProgress(getString(R.string.register_loading_checkBlackList));
        // 填写协议申请接口参数
        AppSession.getInstance().getUserInfo().setRealName(AppSession.getRequestParams().getRealName());
        AppSession.getInstance().getUserInfo().setCertId(AppSession.getRequestParams().getCertId());
        AppSession.getInstance().getUserInfo().setMobilePhone(AppSession.getRequestParams().getPhone());
        AppSession.getInstance().getUserInfo().setCardNo(AppSession.getRequestParams().getBankCardNo());
        // The request reads the values back from the session user info, so the four setters above
        // must run first.
        sendRequest(ApiPaths.CREATE_AGREEMENT, RequestHelper.buildCreateAgreementParams(this,
                AppSession.getInstance().getUserInfo().getRealName(),
                AppSession.getInstance().getUserInfo().getCertId(),
                AppSession.getInstance().getUserInfo().getMobilePhone(),
                AppSession.getInstance().getUserInfo().getCardNo(),
                AppSession.getRequestParams().getTemplateNo()), R.id.http_createAgreement);
    }

    @Override
    protected void onResponse(int oid, JSONObject jo) {
        if (oid == R.id.http_createAgreement) {
            hideProgress();
            try {
                // getString throws when the value key is absent, which lands in the catch and
                // closes the activity. The value is stored in the session data map before the URL
                // is checked.
                AppSession.getInstance().getDataMap().put(AppSession.getDataKey(), jo.getString(Constants2.RESPONSE_VALUE));
                // A missing or empty agreement URL leaves the activity open with the progress
                // hidden and no next step started.
                if (jo.has(Constants2.RESPONSE_AGREEMENT_URL) && !jo.getString(Constants2.RESPONSE_AGREEMENT_URL).equals("")) {
                    AppSession.getInstance().getAgreementInfo().setAgreementUrl(jo.getString(Constants2.RESPONSE_AGREEMENT_URL));
                    startSampleStart();
                }
            } catch (Exception e) {
                // A JSON error is logged, and the activity closes.
                e.printStackTrace();
                closeActivity();
            }
        }
    }

    @Override
    protected void showHttpFailure() {
        // Each failure override lets the base class handle the failure first, then closes this
        // activity.
        super.showHttpFailure();
        closeActivity();
    }

    @Override
    protected void onRequestError(int code, String error, String resp) {
        super.onRequestError(code, error, resp);
        closeActivity();
    }

    @Override
    protected void showVerifyFailure() {
        super.showVerifyFailure();
        closeActivity();
    }

    //活检
    private void startSampleStart() {
        Intent intent = new Intent(this, SampleStartActivity.class);
        // Request code 11 is matched in onActivityResult.
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled liveness check closes here; any other result is ignored and the flow
        // waits for the signed broadcast.
        if (requestCode == 11 && resultCode == RESULT_CANCELED) {
            closeActivity();
        }
    }

    private void registerSignedReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("com.dorsaza.osign.signed");
        localBroadcastManager.registerReceiver(signedReceiver, filter);
        // The sign service intent comes from the session and is started only after the receiver is
        // registered.
        startService(AppSession.getSignServiceIntent());
    }

    @Override
    protected void onDestroy() {
        // The null check covers the missing-parameters path, where registerSignedReceiver never
        // ran.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(signedReceiver);
        }
        super.onDestroy();
    }
}
