/*
 * Collects a bank card number for the bank-card signing path and submits it to create an
 * agreement. The page sets AppSession's business type to BUSINESS_BANK_CARD when it is built and
 * back to BUSINESS_SIGN when it is destroyed. It opens the next page without finishing, so the
 * bank-card type stays set while later pages run. Name, ID number and phone are only displayed;
 * the request takes them from AppSession's sign info. A successful response stores the contract
 * number under the business type, stores the agreement URL, and then opens the SMS verification
 * page.
 */
package com.dorsaza.openaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsaza.openaccount.Base.AppSession;
import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.constant.ApiPaths;
import com.dorsaza.openaccount.common.constant.Constants2;
import com.dorsaza.openaccount.common.util.InputWatcher;
import com.dorsaza.openaccount.request.RequestHelper;

import org.json.JSONObject;

public class OSignRegisterActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    private Button nextButton;                          //下一步
    /*------------------------inputPad----------------------------------*/
    private EditText bankCardEdit;                      //银行卡号
    /**
     * Delete icon and the layout around the card field; they are wired only when the session has
     * no stored card number.
     */
    private ImageView bankCardDeleteView;
    private View bankCardLayout;
    /*------------------------------ic---------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.osign_activity_register_lowerversion);

        initUi();
    }

    private void initUi() {
        // A left icon of 0 selects the default back icon, and left clicks call closeActivity; a
        // right icon of -1 keeps the right icon as laid out, and there is no right click listener.
        setupToolbar(getString(R.string.activity_register), 0,
                -1, true, false);
        bindViews();
        bindListeners();

        //设置本页面为签约底层业务
        AppSession.setBusinessType(Constants2.BUSINESS_BANK_CARD);
    }

    private void bindViews() {
        nextButton = (Button) findViewById(R.id.iou_register_btn_next);
        /*---------------------------bankCardPad--------------------------------*/
        bankCardDeleteView = (ImageView) findViewById(R.id.iou_register_iv_bankCardDelete);
        bankCardLayout = findViewById(R.id.iou_register_ly_bankCard);
        bankCardEdit = (EditText) findViewById(R.id.iou_register_ipedt_bankCard);
        /*----------------------------CertPad-----------------------------------*/
        ((EditText) findViewById(R.id.iou_register_ipedt_name)).setText(AppSession.getUserInfo().getRealName());
        ((EditText) findViewById(R.id.iou_register_ipedt_idNumber)).setText(AppSession.getUserInfo().getCertId());
        ((EditText) findViewById(R.id.iou_register_ipedt_phone)).setText(AppSession.getUserInfo().getPhone());
        /*------------------------------ic---------------------------------*/
        if (!AppSession.getUserInfo().getBankCardNo().equals("")) {
            // A stored card number is shown and the field is disabled, so the user cannot change
            // it and no delete or focus watchers are bound; otherwise the field is editable and
            // has both watchers.
            bankCardEdit.setText(AppSession.getUserInfo().getBankCardNo());
            bankCardEdit.setEnabled(false);
        } else {
            InputWatcher.bindDeleteButton(bankCardEdit, bankCardDeleteView);
            InputWatcher.bindFocusLayout(this, bankCardEdit, bankCardLayout);
        }
    }


    private void bindListeners() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_common_toolbar_ly_left) {
            finish();
        } else if (view.getId() == R.id.iou_register_btn_next) {
            String msg = "";
            if (!bankCardEdit.getText().toString().equals("")) {
                // Only the length is checked. An entry of 16 or more characters is submitted; for
                // example, a 15-character entry shows register_bankCard_error and an empty one
                // shows register_bankCard_null.
                if (bankCardEdit.getText().toString().length() >= 16) {
                    // The progress stays open until onResponse hides it; the return skips the
                    // toast below.
                    showProgress(getString(R.string.register_loading_checkBlackList));
                    submitCard();
                    return;
                } else {
                    msg = getString(R.string.register_bankCard_error);
                }
            } else {
                msg = getString(R.string.register_bankCard_null);
            }

            showToast(msg);
        }
    }

    /**
     * 提交建立协议方法
     */
    private void submitCard() {
        // The card number is written into sign info first because the parameter builder below
        // reads it back from there, and the SMS page later shows its last four characters.
        AppSession.getInstance().getSignInfo().setCardNo(bankCardEdit.getText().toString());
        // The reply arrives in onResponse under R.id.http_createAgreement; the bank card template
        // number comes from user info, not sign info.
        sendRequest(
                ApiPaths.CREATE_AGREEMENT,
                RequestHelper.buildCreateAgreementParams(this, AppSession.getInstance().getSignInfo().getRealName(), AppSession.getInstance()
                                .getSignInfo().getCertId(), AppSession.getInstance().getSignInfo().getMobilePhone(), AppSession
                                .getInstance().getSignInfo().getCardNo(), AppSession.getUserInfo().getBankCardTemplateNo()
                ),
                R.id.http_createAgreement
        );
    }

    @Override
    protected void onResponse(int requestId, JSONObject json) {
        if (requestId == R.id.http_createAgreement) {
            hideProgress();
            try {
                // The contract number is stored under the current business type, and the sign-name
                // step looks it up by that type. A missing CONTRACT_NO throws, is printed, the
                // verify failure message is shown, and no page opens.
                AppSession.getInstance().getContractMap().put(AppSession.getBusinessType(), json.getString(Constants2.CONTRACT_NO));
                // If AGREEMENT_URL is absent or empty, the contract number stays stored, but the
                // method ends with no page and no message.
                if (json.has(Constants2.AGREEMENT_URL) && !json.getString(Constants2.AGREEMENT_URL).equals("")) {
                    AppSession.getInstance().getAgreementInfo().setAgreementUrl(json.getString(Constants2.AGREEMENT_URL));
                    startPage(new Intent(OSignRegisterActivity.this, OSignSmsVerifyActivity.class));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showVerifyFailure();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resetting the type after the base teardown returns later signing to the sign-code path,
        // which the sign-name page picks by this type.
        AppSession.setBusinessType(Constants2.BUSINESS_SIGN);
    }
}
