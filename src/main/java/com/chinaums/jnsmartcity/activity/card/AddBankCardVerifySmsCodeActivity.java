/*
 * Second step of binding a bank card: reads the card details passed in the intent, lets the user
 * request an SMS code, and submits the bind request with the entered code. The next button is
 * enabled only while the code field holds exactly six digits. Each click re-checks
 * ConfigUtils.isV1RealNameOrBindCardAPIVersion to pick either the V1 quick-sign pair
 * (getSMSCodeV1, bindBankCardV1) or the older account-system pair (getSMSCode, bindBandBankCard).
 * On a successful bind, the bank card list is told to reload, a toast is shown, RESULT_OK is set
 * and the page finishes.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.config.ConfigUtils;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.TopHintLineView;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBindBankCardAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBindBankCardSMSVerifyAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQuickSignBindCardAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQuickSignSMSVerifyAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * 绑卡、查询银行卡的 getSMSCodeV1 接口一起使用
 * <p>
 * 绑定银行卡，输入短信验证码页面
 * 绑定银行卡，第一步：输入银行卡号、持卡人手机号、贷记卡：额外增加 卡有效期和 安全码
 * 绑定银行卡，第二步：输入验证码
 * <p>
 */
public class AddBankCardVerifySmsCodeActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.ppplugin_input_verifycode_prompt)
    TopHintLineView tvTopHint;
    @BindView(R.id.ppplugin_input_verifycode)
    SMSCodeEditText edtSMSCode;//短信验证码
    @BindView(R.id.ppplugin_get_verifycode_again_btn)
    SendSmsCodeTextView btnGetSMScode;
    /**
     * Starts disabled in initComponent and is enabled only while the text-change stream reports a
     * six-digit code.
     */
    @BindView(R.id.ppplugin_input_verifycode_btn_next)
    NoDoubleClickButton btnNext;
    /**
     * Card details copied from intent extras in initData; each one is sent unchanged to whichever
     * request path is taken.
     */
    private String mCardPhoneNum;
    private String mCardType;
    private String mCardNum;
    private String mBankName;
    private String mBankCode;
    /**
     * Filled only when the next button is tapped, right before the bind call, so it holds the code
     * exactly as entered at that moment.
     */
    private String mSmsCode;
    private String mCreditCardCvn2;
    private String mCardExpire;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_verify_sms_code, this);
//        finish when add bank card suc
        if (getIntent().getBooleanExtra("isFinishCurPage", false)) {
            // When the page is started with isFinishCurPage true, it closes at once and returns
            // before initComponent and initData run.
            finish();
            return;
        }

        initComponent();
        initData();
    }

    @SuppressLint("CheckResult")
    private void initComponent() {
        // Disabled until the text-change stream below reports a valid code.
        btnNext.setEnabled(false);

        RxTextView.textChanges(edtSMSCode)
                .map(it -> {
                    String code = edtSMSCode.getInputNumString();
                    return !TextUtils.isEmpty(code) && code.length() == 6;
                })
                .subscribe(it -> btnNext.setEnabled(it));
    }

    private void initData() {


        // Each extra is read only if present and otherwise defaults to an empty string. The bank
        // code is read under the key key_bankCode, unlike the other keys.
        mCardPhoneNum = getIntent().hasExtra("cardPhoneNum") ? getIntent().getStringExtra("cardPhoneNum") : "";
        mCardType = getIntent().hasExtra("cardType") ? getIntent().getStringExtra("cardType") : "";
        mCardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
        mBankName = getIntent().hasExtra("bankName") ? getIntent().getStringExtra("bankName") : "";
        mBankCode = getIntent().hasExtra("key_bankCode") ? getIntent().getStringExtra("key_bankCode") : "";
        mCreditCardCvn2 = getIntent().hasExtra("creditCardCvn2") ? getIntent().getStringExtra("creditCardCvn2") : "";
        mCardExpire = getIntent().hasExtra("cardExpire") ? getIntent().getStringExtra("cardExpire") : "";


    }


    private void setPopMessage(final String message) {
        tvTopHint.show(message);
    }

    @Override
    public void initTitleBar(TitleBarBean bar) {
        bar.getTv_titleText().setText(R.string.ppplugin_input_smscode_title);
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {

        // Passes null to the hint line before asking for a new code, then calls startRequest on
        // the resend control.
        setPopMessage(null);
        btnGetSMScode.startRequest();

        // Older account-system path: requests a code for the card phone number only, with a fixed
        // second argument.
        AppNetUtils.getAccountSysSMSVerifyCode(
                mCardPhoneNum,
                "201070")
                .subscribe(new JsonObserverWithLoading<AccountBindBankCardSMSVerifyAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountBindBankCardSMSVerifyAction.Response response) {

                        // On success the resend control moves to startWaiting. The hint shows the
                        // phone number, as returned by Common.changePhoneNumber, between two
                        // string resources.
                        btnGetSMScode.startWaiting();

                        setPopMessage(getString(R.string.text_received_phone_top)
                                + Common.changePhoneNumber(mCardPhoneNum)
                                + getString(R.string.text_received_phone_tail));
                    }

                    @Override
                    public void onFail(ResponseThrowable responseThrowable) {
                        super.onFail(responseThrowable);
                        // The base observer's failure handling runs first, then
                        // stopWaitingOrRequest is called on the resend control.
                        btnGetSMScode.stopWaitingOrRequest();
                    }
                });
    }


    /**
     * 绑定银行卡
     */
    private void bindBandBankCard() {
        // Sends every card field together with the code captured in onViewClicked. Failures are
        // handled by JsonObserverWithLoading's own onFail, since no override is given.
        AppNetUtils.bindBankCard(mCardPhoneNum,
                mCardType,
                mCardNum,
                mCreditCardCvn2,
                mCardExpire,
                mSmsCode,
                mBankCode,
                mBankName)
                .subscribe(new JsonObserverWithLoading<AccountBindBankCardAction.Response>(this) {
                    @Override
                    public void onSuccess(final AccountBindBankCardAction.Response response) {

                        // 刷新银行卡钱包页面的代码
                        BankCardListManager.getInstance().sendLoadBankCardDataMessage();


                        AddBankCardVerifySmsCodeActivity.this.showToast(getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                        // RESULT_OK is set before finish so that the screen that started this one
                        // receives it.
                        AddBankCardVerifySmsCodeActivity.this.setResult(RESULT_OK);
                        AddBankCardVerifySmsCodeActivity.this.finish();
                    }
                });

    }


    /**
     * 绑卡、查询银行卡的 getSMSCodeV1 接口一起使用
     * <p>
     * 专门用于实名认证、添加银行卡流程的获取验证码接口
     * 1、绑卡流程、实名认证流程
     */
    private void getSMSCodeV1() {
        setPopMessage(null);
        btnGetSMScode.startRequest();

        // V1 path: besides the card data, it sends the current user's real name and ID taken from
        // UserInfoManager. Success and failure handling on the resend control match getSMSCode.
        AppNetUtils.quickSignSMSVerify(UserInfoManager.getInstance().getRealName(),
                UserInfoManager.getInstance().getCertifID(),
                mCardPhoneNum,
                mCardNum,
                mCardType,
                mCreditCardCvn2,
                mCardExpire
        ).subscribe(new JsonObserverWithLoading<AccountQuickSignSMSVerifyAction.Response>(this) {
            @Override
            public void onSuccess(AccountQuickSignSMSVerifyAction.Response response) {

                btnGetSMScode.startWaiting();

                setPopMessage(getString(R.string.text_received_phone_top)
                        + Common.changePhoneNumber(mCardPhoneNum)
                        + getString(R.string.text_received_phone_tail));
            }

            @Override
            public void onFail(ResponseThrowable responseThrowable) {
                super.onFail(responseThrowable);
                btnGetSMScode.stopWaitingOrRequest();
            }
        });
    }


    /**
     * 绑定银行卡
     * 绑卡、查询银行卡的 getSMSCodeV1 接口一起使用
     */
    private void bindBankCardV1() {

        // V1 bind: "01" and "1" are fixed arguments to quickSignBindCard. The success steps match
        // bindBandBankCard.
        AppNetUtils.quickSignBindCard("01",
                mCardPhoneNum,
                mCardNum,
                mCardType,
                "1",
                mSmsCode,
                mCreditCardCvn2,
                mCardExpire,
                mBankCode,
                mBankName)
                .subscribe(new JsonObserverWithLoading<AccountQuickSignBindCardAction.Response>(this) {
                    @Override
                    public void onSuccess(final AccountQuickSignBindCardAction.Response response) {

                        // 刷新银行卡钱包页面的代码
                        BankCardListManager.getInstance().sendLoadBankCardDataMessage();


                        AddBankCardVerifySmsCodeActivity.this.showToast(getResources().getString(R.string.ppplugin_bindcard_success_prompt));
                        AddBankCardVerifySmsCodeActivity.this.setResult(RESULT_OK);
                        AddBankCardVerifySmsCodeActivity.this.finish();
                    }
                });

    }


    @OnClick({R.id.ppplugin_get_verifycode_again_btn, R.id.ppplugin_input_verifycode_btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ppplugin_get_verifycode_again_btn:
                // Both branches here and below use the same check. A code from getSMSCodeV1 is
                // therefore confirmed by bindBankCardV1, and one from getSMSCode by
                // bindBandBankCard, as long as the setting does not change in between.
                if (ConfigUtils.isV1RealNameOrBindCardAPIVersion()) {
                    getSMSCodeV1();
                } else {
                    getSMSCode();
                }

                break;

            case R.id.ppplugin_input_verifycode_btn_next:
                // Read from the field at tap time; the button can only be enabled when this string
                // has six characters.
                mSmsCode = edtSMSCode.getInputNumString();
                if (ConfigUtils.isV1RealNameOrBindCardAPIVersion()) {
                    bindBankCardV1();
                } else {
                    bindBandBankCard();
                }

                break;
        }
    }
}
