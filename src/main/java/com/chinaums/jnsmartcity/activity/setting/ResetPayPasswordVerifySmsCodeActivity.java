/*
 * Lets the user enter an SMS code while resetting the pay password. The phone number comes from
 * the launching intent's "mobile" extra. The get-code button requests a code for that number. The
 * complete button forwards every incoming extra plus the entered code to
 * ResetPayPasswordNewActivity with request code 1. The complete button is enabled only while the
 * field holds exactly six digits. When the next screen returns RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes, so the reset flow unwinds in one step.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBindBankCardSMSVerifyAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * 重置支付密码短信验证界面
 */
public class ResetPayPasswordVerifySmsCodeActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.tv_check_sms_hint)
    TextView tvCheckSmsHint;
    @BindView(R.id.edt_verifyCode)
    SMSCodeEditText edtVerifyCode;
    @BindView(R.id.btn_getVerifyCode)
    SendSmsCodeTextView btnGetVerifyCode;
    @BindView(R.id.btn_complete)
    NoDoubleClickButton btnComplete;

    /**
     * Set by checkInput just before it is forwarded. It is an empty string, not null, when the
     * field has no digits.
     */
    private String verifyCode;
    private String phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dongying_reset_pay_password_sms, this);
        // This is null if the caller left out the extra. It is sent as-is in the SMS request and
        // masked by Common.changePhoneNumber for the hint text.
        phoneNo = getIntent().getStringExtra("mobile");
        initViews();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(getString(R.string.reset_pay_pwd));//重置支付密码
    }

    @SuppressLint("CheckResult")
    private void initViews() {

        // The hint stays hidden until a send succeeds, because its text names the phone number.
        // The text-change stream below recomputes enablement on every edit, testing
        // getInputNumString rather than the raw text. For example, five digits leave the complete
        // button disabled and the sixth enables it.
        tvCheckSmsHint.setVisibility(View.GONE);

        // 验证码输满6位时才可点击完成
        RxTextView.textChanges(edtVerifyCode).map(charSequence -> edtVerifyCode.getInputNumString().length()
                == 6).subscribe(isLengthEnough -> btnComplete.setEnabled(isLengthEnough));
    }

    // 验证输入信息的合法性
    private boolean checkInput() {
        // Empty input becomes "", which fails the check below, so a toast is shown and no
        // navigation happens.
        verifyCode = TextUtils.isEmpty(edtVerifyCode.getInputNumString()) ? "" : edtVerifyCode.getInputNumString();

        if (TextUtils.isEmpty(verifyCode)) {
            showToast(getString(R.string.register_tip_verify_code));//"请输入验证码"
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used to start ResetPayPasswordNewActivity in onViewClicked.
        // Any other code, or a cancelled result, leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    // 获取短信验证码
    private void getAccountSysSmsCode() {
        // The button enters its requesting state before the network call. Success switches it to
        // startWaiting and failure to stopWaitingOrRequest, so both paths end the request state.
        // The hint is hidden again in case an earlier send had shown it.
        btnGetVerifyCode.startRequest();
        tvCheckSmsHint.setVisibility(View.GONE);
        AppNetUtils.getAccountSysSMSVerifyCode(phoneNo,
                "201015").subscribe(new JsonObserverWithLoading<AccountBindBankCardSMSVerifyAction.Response>(this) {
            @Override
            public void onSuccess(AccountBindBankCardSMSVerifyAction.Response response) {
                showToast(getString(R.string.hint_verify_sms_send_succeed));//验证码发送成功
                // The hint is built from two string resources placed around the masked number.
                tvCheckSmsHint.setText(getString(R.string.text_received_phone_top)
                        + Common.changePhoneNumber(phoneNo)
                        + getString(R.string.text_received_phone_tail));
                tvCheckSmsHint.setVisibility(View.VISIBLE);
                btnGetVerifyCode.startWaiting();
            }

            @Override
            public void onFail(ResponseThrowable responseThrowable) {
                // The base failure handling runs first, then the send button is released.
                super.onFail(responseThrowable);
                btnGetVerifyCode.stopWaitingOrRequest();
            }
        });
    }

    @OnClick({R.id.btn_getVerifyCode, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_getVerifyCode:
                getAccountSysSmsCode();    //获取验证码
                break;
            case R.id.btn_complete:
                if (checkInput()) {
                    Intent nextIntent = new Intent();
                    nextIntent.setClass(ResetPayPasswordVerifySmsCodeActivity.this, ResetPayPasswordNewActivity.class);
                    // getExtras() carries forward everything this screen was started with,
                    // including "mobile", so the next screen gets the same inputs plus
                    // "verifyCode". Its result returns to onActivityResult under request code 1.
                    nextIntent.putExtras(getIntent().getExtras());
                    nextIntent.putExtra("verifyCode", verifyCode);
                    startActivityForResult(nextIntent, 1);
                }
                break;
        }
    }
}
