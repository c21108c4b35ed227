/*
 * Captures a handwritten signature and submits it to sign the agreement whose contract number
 * AppSession keeps under the current business type. That type picks the request: BUSINESS_SIGN
 * sends the session's sign code, and BUSINESS_BANK_CARD sends the SMS code that the verify page
 * saved. A successful reply records the agreement URL, the contract number and the optional sign
 * type and notice status, clears the contract map, and replaces this page with the PDF viewer. On
 * the sign-code path, some error codes raise a dialog: its confirm button resends the sign request
 * and its cancel button opens bank card registration.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.UI.PaintView;
import com.dorsaza.openaccount.common.constant.ApiPaths;
import com.dorsaza.openaccount.common.constant.AppConfig;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.CipherUtil;
import com.dorsaza.openaccount.common.util.MessageUtil;
import com.dorsaza.openaccount.request.RequestHelper;

import org.json.JSONObject;

public class OSignSignNameActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Time of the last accepted submit, used to ignore repeat taps within one second; starting at
     * 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_iousign_name);

        initUi();
    }

    private void initUi() {
        // The left side gets the back icon and the right side a tick; both are clickable, and a
        // tap on the right one reaches this activity's onClick, where it means submit.
        setupToolbar(getString(R.string.activity_signName),
                0, R.mipmap.ic_tick_skyblue_128, true, true);

        //添加监听器
        findViewById(R.id.iou_signname_ly_undo).setOnClickListener(this);
        findViewById(R.id.iou_signname_ly_clear).setOnClickListener(this);
        findViewById(R.id.iou_common_toolbar_ly_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_signname_ly_undo) {
            ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).undo();
        } else if (view.getId() == R.id.iou_signname_ly_clear) {
            ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).removeAllPaint();
        } else if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finish();
        } else if (view.getId() == R.id.iou_common_toolbar_ly_right) {
            // Submitting requires that something was drawn on the canvas; otherwise a message asks
            // for a signature and nothing is sent.
            if (((PaintView) findViewById(R.id.iou_signname_pv_canvas)).isDraw()) {
                // Debounce: if a tap was accepted at 5000 ms, one at 5600 ms is ignored and one at
                // 6100 ms is accepted, since only gaps of more than 1000 ms pass.
                if (System.currentTimeMillis() - lastClickTime > 1000L) {
                    lastClickTime = System.currentTimeMillis();

                    // The progress opens before the bitmap is saved and the request is built;
                    // onResponse or the base error path closes it.
                    showProgress(getString(R.string.signName_loading_sign));
                    ((PaintView) findViewById(R.id.iou_signname_pv_canvas)).saveBitmap();

                    // When the business type matches neither constant, no request is sent.
                    if (Constants2.BUSINESS_SIGN.equals(AppSession.getBusinessType())) {
                        // Sign-code path: the request carries the contract number, the session
                        // sign code, an empty string and the encoded signature image path.
                        sendRequest(
                                ApiPaths.SIGN_AGREEMENT,
                                RequestHelper.buildSignAgreementParams(
                                        this,
                                        (String) AppSession.getInstance().getContractMap().get(AppSession.getBusinessType()),
                                        AppSession.getSignCode(),
                                        "",
                                        new String(CipherUtil.encode(AppConfig.SIGN_IMAGE_PATH))
                                ),
                                R.id.http_signAgreement
                        );
                    } else if (Constants2.BUSINESS_BANK_CARD.equals(AppSession.getBusinessType())) {
                        // Bank-card path: the verify code comes from sign info, where the SMS
                        // verify page stored it.
                        sendRequest(
                                ApiPaths.SIGN_AGREEMENT,
                                RequestHelper.buildSmsSignAgreementParams(
                                        this,
                                        (String) AppSession.getInstance().getContractMap().get(AppSession.getBusinessType()),
                                        AppSession.getInstance().getSignInfo().getVerifyCode(),
                                        new String(CipherUtil.encode(AppConfig.SIGN_IMAGE_PATH))
                                ),
                                R.id.http_signAgreement
                        );
                    }
                }
            } else {
                MessageUtil.showMessage(this, "请先签名确认");
            }
        }
    }

    @Override
    protected void onResponse(int requestId, JSONObject json) {
        if (requestId == R.id.http_signAgreement) {
            hideProgress();

            try {
                // AGREEMENT_URL is required. If it is missing, this throws, a message is shown,
                // and the page stays. SIGN_TYPE and NOTICE_STATUS are optional.
                AppSession.getInstance().getAgreementInfo().setAgreementUrl(json.getString(Constants2.AGREEMENT_URL));
                // The contract number is read from the map here, before the next step clears the
                // map.
                AppSession.getInstance().getAgreementInfo().setContractNo((String) AppSession.getInstance().getContractMap().get(AppSession.getBusinessType()));
                //删除协议映射关系
                AppSession.getInstance().clearContractMap();
                if(json.has(Constants2.SIGN_TYPE)){
                    AppSession.getInstance().getAgreementInfo().setSignType(json.getString(Constants2.SIGN_TYPE));
                }
                if(json.has(Constants2.NOTICE_STATUS)){
                    AppSession.getInstance().getAgreementInfo().setNoticeStatue(json.getString(Constants2.NOTICE_STATUS));
                }

                // The viewer gets the same URL that was just stored, and finish keeps this page
                // off the back stack.
                Intent intent = new Intent(OSignSignNameActivity.this, OSignPdfViewerActivity.class);
                intent.putExtra(AppConfig.EXTRA_URL, json.getString(Constants2.AGREEMENT_URL));
                intent.putExtra("filename", "signedAgreement.pdf");
                startPage(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                MessageUtil.showMessage(this, "签署失败，请重试");
            }
        }
    }

    @Override
    protected void onRequestError(int requestId, String errorCode, String errorMsg) {
        // Only sign requests on the sign-code path can get the dialog; every other case falls back
        // to the base toast of errorMsg.
        if (requestId == R.id.http_signAgreement) {
            if (Constants2.BUSINESS_SIGN.equals(AppSession.getBusinessType())) {
                // indexOf("3") == 1 means the first '3' sits at index 1, so "1301" matches while
                // "3301" gives 0; "2113" gives 3, so it is listed on its own.
                if (errorCode.indexOf("3") == 1 || errorCode.equals("2113")) {
                    // The confirm button is the retry choice, and the cancel button is the switch
                    // to bank card verification.
                    showMessageDialog(
                            R.id.msgDialog_signAgreement,
                            getString(R.string.common_warnning),
                            getString(R.string.signname_msg),
                            getString(R.string.signname_retry),
                            getString(R.string.signname_useBankCardVerify));
                } else {
                    super.onRequestError(requestId, errorCode, errorMsg);
                }
            } else {
                super.onRequestError(requestId, errorCode, errorMsg);
            }
        } else {
            super.onRequestError(requestId, errorCode, errorMsg);
        }
    }

    @Override
    protected void onDialogCancel(int requestId) {
        // The base cancel dismisses the dialog; the register page that opens next switches the
        // business type to bank card.
        super.onDialogCancel(requestId);

        startPage(new Intent(OSignSignNameActivity.this, OSignRegisterActivity.class));
    }

    @Override
    protected void onDialogConfirm(int requestId) {
        // Retry resends the sign-code request with the current contract map entry, without
        // checking the canvas or the one-second debounce again.
        dismissMessageDialog();

        showProgress(getString(R.string.signName_loading_sign));
        sendRequest(
                ApiPaths.SIGN_AGREEMENT,
                RequestHelper.buildSignAgreementParams(
                        this,
                        (String) AppSession.getInstance().getContractMap().get(AppSession.getBusinessType()),
                        AppSession.getSignCode(),
                        "",
                        new String(CipherUtil.encode(AppConfig.SIGN_IMAGE_PATH))
                ),
                R.id.http_signAgreement
        );
    }
}
