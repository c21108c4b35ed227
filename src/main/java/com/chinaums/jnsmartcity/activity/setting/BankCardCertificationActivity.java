/*
 * First step of bank card certification, a screen with four fields. On create it fills name, ID
 * number and phone from UserInfoManager, and keeps Next enabled only while all four fields hold
 * text. Pressing Next runs checkInput, which stores the trimmed values in fields. checkCardSupport
 * then asks the server about the card number, and toInputCardInfo forwards the stored values plus
 * the server's card details to the next screen. A RESULT_OK coming back from that screen is passed
 * on to this screen's caller, and this screen then closes.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.SupportCardActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.IdentityCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountBankCardSupplyCheckAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 银行卡认证第一步：姓名、身份证号、银行卡号、银行预留手机号。卡号经服务端确认支持实名认证（suptFun "02"）后，
 * 带上卡种、银行进入卡信息页（BankCardCertInputCardInfoActivity）；那里成功返回后本页以 RESULT_OK 结束。
 */
public class BankCardCertificationActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.et_user_name_real_name)
    EditText etUserName;
    @BindView(R.id.et_id_card_no_real_name)
    IdentityCardClearEditText etIDCardNo;
    @BindView(R.id.et_bank_no_real_name)
    BankCardClearEditText etBankCardNo;
    @BindView(R.id.tv_supportCardList)
    TextView tvSupportCardList;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_mobile_real_name)
    PhoneClearEditText etBankCardPhone;

    /**
     * Request code used to match the card-info screen's result in onActivityResult.
     */
    private static final int REQUEST_INPUT_CARD_INFO = 0x01;

    /**
     * Set only by checkInput and read later by toInputCardInfo. checkInput must succeed before the
     * support check, or these still hold stale or null values.
     */
    private String realName;
    private String idCardNo;
    private String bankCardNo;
    private String bankCardPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the TitleBarLauncher is what lets initTitleBar fill in the title text.
        setContentLayout(R.layout.activity_bank_card_certification, this);
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.bank_card_certification);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Values already known for the user are prefilled; an empty value leaves the field as the
        // layout made it.
        String name = UserInfoManager.getInstance().getRealName();
        if (!TextUtils.isEmpty(name)) {
            etUserName.setText(name);
        }
        String certNo = UserInfoManager.getInstance().getCertifID();
        if (!TextUtils.isEmpty(certNo)) {
            etIDCardNo.setText(certNo);
        }
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            etBankCardPhone.setText(phone);
        }

        // Next is enabled only while all four fields have text.
        Function<CharSequence, Boolean> notEmpty = s -> !TextUtils.isEmpty(s);
        // textChanges emits each field's current text on subscribe. combineLatest therefore
        // produces a first result at once and sets Next's initial state without waiting for
        // typing.
        Observable.combineLatest(RxTextView.textChanges(etUserName).map(notEmpty),
                RxTextView.textChanges(etIDCardNo).map(notEmpty),
                RxTextView.textChanges(etBankCardNo).map(notEmpty),
                RxTextView.textChanges(etBankCardPhone).map(notEmpty),
                (a, b, c, d) -> a && b && c && d)
                .subscribe(enabled -> tvNext.setEnabled(enabled));

        // Validation runs locally first; the network check is only made once every field passes.
        RxViewUtils.click(tvNext, o -> {
            if (checkInput()) {
                checkCardSupport();
            }
        });

        // Opens the list of supported cards with fixed businessType and cardType extras.
        RxViewUtils.click(tvSupportCardList, o -> {
            Intent intent = new Intent(this, SupportCardActivity.class);
            intent.putExtra("businessType", "05");
            intent.putExtra("cardType", "2");
            startActivity(intent);
        });
    }

    private boolean checkInput() {
        realName = etUserName.getText().toString().trim();
        // The ID, card and phone values come through each custom field's getInputNumString, not
        // the raw text.
        idCardNo = etIDCardNo.getInputNumString();
        bankCardNo = etBankCardNo.getInputNumString();
        bankCardPhone = etBankCardPhone.getInputNumString();
        if (TextUtils.isEmpty(realName)) {
            showToast(R.string.hint_input_real_name);
            return false;
        }
        // Needs exactly 18 characters: 17 digits, then a digit or an uppercase X. A lowercase x
        // fails.
        if (!idCardNo.matches("\\d{17}[0-9X]")) {
            showToast(R.string.hint_id_card_no_error);
            return false;
        }
        // Only a minimum length is checked. A 13-digit number is rejected; anything of 14 or more
        // passes to the server check.
        if (bankCardNo.length() < 14) {
            showToast(R.string.hint_bank_card_no_error);
            return false;
        }
        // Needs 11 digits starting with 1 and a second digit from 3 to 9. For example, a number
        // starting 12 fails. This is stricter than Common.isPhoneNum.
        if (!bankCardPhone.matches("[1][3456789][0-9]{9}")) {
            showToast("手机号格式有误，请重新输入");
            return false;
        }
        return true;
    }

    private void checkCardSupport() {
        // Asks the server whether the typed card number supports the function code "02".
        AppNetUtils.bankCardRealNameOrBindSupportCheck(bankCardNo, "02")
                .subscribe(new JsonObserverWithLoading<AccountBankCardSupplyCheckAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountBankCardSupplyCheckAction.Response response) {
                        // A card that is not supported only shows a toast, so the user stays here
                        // to change the number.
                        if (response.getCanSupt()) {
                            toInputCardInfo(response);
                        } else {
                            BankCardCertificationActivity.this.showToast(R.string.ppplugin_not_supportcard_prompt);
                        }
                    }
                });
    }

    private void toInputCardInfo(AccountBankCardSupplyCheckAction.Response response) {
        Intent intent = new Intent(this, BankCardCertInputCardInfoActivity.class);
        intent.putExtra("realName", realName);
        intent.putExtra("certNo", idCardNo);
        intent.putExtra("cardType", response.getCardType());
        intent.putExtra("key_bankCode", response.getBankCode());
        intent.putExtra("bankName", response.getBankName());
        intent.putExtra("key_cardPhone", bankCardPhone);
        // The server's card number is preferred. The typed number is used only when the response's
        // number is empty.
        intent.putExtra("cardNo", TextUtils.isEmpty(response.getBankCardNo()) ? bankCardNo : response.getBankCardNo());
        // Started for a result so that success on the card-info screen can also close this one.
        startActivityForResult(intent, REQUEST_INPUT_CARD_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out, leaves this screen open with its fields
        // intact.
        if (requestCode == REQUEST_INPUT_CARD_INFO && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
