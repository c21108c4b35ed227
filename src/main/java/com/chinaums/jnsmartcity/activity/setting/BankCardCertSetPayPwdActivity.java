/*
 * Runs the last certification step. onCreate reads the card and identity fields passed from the
 * earlier pages, and sendSmsCode requests a code for them. The complete button is enabled only
 * when the code and both passwords are six characters long; on click it checks that the passwords
 * match and then calls submit. submit encrypts both passwords with the account number and sends
 * everything with the entered code. On success it records the certified name, id and card number
 * in the cached user info, asks for a bank card list reload, and finishes with RESULT_OK.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountQuickSignSMSVerifyAction;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountSendRealNameInfoAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

/**
 * 银行卡认证最后一步：向银行预留手机号发短信验证码，输入验证码并设置 6 位支付密码（输两次），
 * 与前两步带来的身份和卡信息一起提交实名认证。成功后重新加载银行卡列表，以 RESULT_OK 结束。
 */
public class BankCardCertSetPayPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    private SMSCodeEditText edtSmsCode;
    private SendSmsCodeTextView btnGetVerifyCode;
    private EditText edtPasswd;
    private EditText edtPasswdConfirm;
    private NoDoubleClickButton btnComplete;

    /**
     * Set once in onCreate from intent extras and sent unchanged in both requests; any missing
     * extra stays null.
     */
    private String cardNo;
    private String bankCode;
    private String cardPhone;
    private String cardType;
    private String bankName;
    private String cvn2;
    private String cardExpire;
    private String realName;
    private String certNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bank_card_cert_set_pay_pwd, this);
        cardNo = getIntent().getStringExtra("cardNo");
        // The bank code and phone come from the key_-prefixed extra names, unlike the other
        // fields, so callers must use these exact keys.
        bankCode = getIntent().getStringExtra("key_bankCode");
        cardPhone = getIntent().getStringExtra("key_cardPhone");
        cardType = getIntent().getStringExtra("cardType");
        bankName = getIntent().getStringExtra("bankName");
        // Already encrypted on the card-info page; absent (null) for debit cards.
        cvn2 = getIntent().getStringExtra("cvn2");
        cardExpire = getIntent().getStringExtra("cardExpire");
        realName = getIntent().getStringExtra("realName");
        certNo = getIntent().getStringExtra("certNo");
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.title_set_pay_pwd);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        edtSmsCode = findViewById(R.id.edt_cert_sms_code);
        btnGetVerifyCode = findViewById(R.id.btn_cert_get_sms_code);
        edtPasswd = findViewById(R.id.edt_cert_pay_pwd);
        edtPasswdConfirm = findViewById(R.id.edt_cert_pay_pwd_confirm);
        btnComplete = findViewById(R.id.btn_cert_complete);

        // Complete is enabled once the code has 6 digits and both passwords have 6 characters.
        Observable.combineLatest(
                RxTextView.textChanges(edtSmsCode).map(s -> edtSmsCode.getInputNumString().length() == 6),
                RxTextView.textChanges(edtPasswd).map(s -> s.length() == 6),
                RxTextView.textChanges(edtPasswdConfirm).map(s -> s.length() == 6),
                (a, b, c) -> a && b && c)
                .subscribe(enabled -> btnComplete.setEnabled(enabled));

        // The code button goes into its request state before the call and is released only on
        // failure.
        RxViewUtils.click(btnGetVerifyCode, o -> sendSmsCode());
        RxViewUtils.click(btnComplete, o -> {
            String pwd = edtPasswd.getText().toString().trim();
            String confirm = edtPasswdConfirm.getText().toString().trim();
            // Length is already guaranteed by the enable rule, so only equality of the trimmed
            // texts is checked here.
            if (!TextUtils.equals(pwd, confirm)) {
                showToast(R.string.hint_pwd_unmatch);
                return;
            }
            submit(pwd, confirm);
        });
    }

    private void sendSmsCode() {
        // Marks the button as requesting before the call; onSuccess moves it to waiting and onFail
        // calls stopWaitingOrRequest to release it.
        btnGetVerifyCode.startRequest();
        // Uses the same identity and card fields as the later submit; cvn2 may be null here.
        AppNetUtils.quickSignSMSVerify(realName, certNo, cardPhone, cardNo, cardType, cvn2, cardExpire)
                .subscribe(new JsonObserverWithLoading<AccountQuickSignSMSVerifyAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountQuickSignSMSVerifyAction.Response response) {
                        btnGetVerifyCode.startWaiting();
                        edtSmsCode.requestFocus();
                    }

                    @Override
                    public void onFail(ResponseThrowable e) {
                        // super.onFail keeps the base observer's failure handling before the
                        // button is reset.
                        super.onFail(e);
                        btnGetVerifyCode.stopWaitingOrRequest();
                    }
                });
    }

    /**
     * Without an onFail override, failures fall to JsonObserverWithLoading's default handling and
     * the page stays open for another try.
     */
    private void submit(String pwd, String confirm) {
        // Both passwords are encrypted with the current account number, so the account number must
        // be available before submit.
        String accountNo = UserInfoManager.getInstance().getAccountNo();
        AppNetUtils.sendRealNameCertifyInfo(realName, certNo, cardPhone, cardType, cardNo,
                XmEncryptUtils.getEncryptPassword(pwd, accountNo),
                XmEncryptUtils.getEncryptPassword(confirm, accountNo),
                edtSmsCode.getInputNumString(), bankCode, bankName, cvn2, cardExpire, "")
                .subscribe(new JsonObserverWithLoading<AccountSendRealNameInfoAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountSendRealNameInfoAction.Response response) {
                        // Shows the message text carried in the response.
                        BankCardCertSetPayPwdActivity.this.showToast(response.getErrInfo());
                        // the user now holds the bank-card certification with this identity and card
                        UserInfoBean info = UserInfoManager.getInstance().getInfo();
                        info.setCertifName(realName);
                        info.setCertifID(certNo);
                        info.setCardNo(cardNo);
                        // The identify state is stored as given with the other certified fields,
                        // then saved back through setInfo so the manager holds the updated bean.
                        info.setIdentifyState("2");
                        UserInfoManager.getInstance().setInfo(info);
                        // Requests a reload of the bank card list through BankCardListManager.
                        BankCardListManager.getInstance().sendLoadBankCardDataMessage();
                        // Reports success to the page that opened this one.
                        BankCardCertSetPayPwdActivity.this.setResult(RESULT_OK);
                        BankCardCertSetPayPwdActivity.this.finish();
                    }
                });
    }
}
