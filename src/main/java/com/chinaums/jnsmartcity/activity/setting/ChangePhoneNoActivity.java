/*
 * Lets a signed-in user move the account to a new phone number. Text changes in the phone and
 * SMS-code fields decide which buttons are enabled. The code button first checks the number
 * locally, then asks the server whether it is free, and only then requests an SMS code. Confirm
 * sends the number and code to the server; on success it stores the returned login data, reloads
 * it into memory, reports RESULT_OK and closes. The mobile field is filled by checkPhone and read
 * by getSMSVerifyCode, so checkPhone must run first.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.ModifyPhoneNoAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserPhoneUniValidAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class ChangePhoneNoActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.edt_phoneNumber)
    public PhoneClearEditText edtPhoneNumber;
    @BindView(R.id.edt_verifyCode)
    public SMSCodeEditText edtVerifyCode;
    @BindView(R.id.btn_getVerifyCode)
    public SendSmsCodeTextView btnGetVerifyCode;
    @BindView(R.id.btn_confirm)
    public NoDoubleClickButton btnConfirm;

    /**
     * mobile is set only in checkPhone, to the typed number or an empty string; verifyCode is
     * captured when confirm is clicked.
     */
    private String mobile, verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_change_phone_no, this);

        bindViews();
    }


    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {

        titleBarBean.getTv_titleText().setText(R.string.set_change_phone_number);
    }

    @SuppressLint("CheckResult")
    private void bindViews() {

        // RxTextView.textChanges emits the current text on subscription, so both button states are
        // set once right away and not only after the first edit. The combined lambda ignores the
        // emitted text and re-reads both fields. It yields true when either field is empty or
        // fails Common.isPhoneNum or isSmsCode, and the confirm button is enabled with the
        // negation.
        Observable<CharSequence> phoneNumObservable = RxTextView.textChanges(edtPhoneNumber);
        Observable<CharSequence> verifyCodeObservable = RxTextView.textChanges(edtVerifyCode);

        // 编辑框响应式处理
        Observable.combineLatest(phoneNumObservable, verifyCodeObservable,
                (aBoolean, aBoolean2) -> (TextUtils.isEmpty(edtPhoneNumber.getInputNumString()) || TextUtils.isEmpty(edtVerifyCode.getInputNumString())
                        || !Common.isPhoneNum(edtPhoneNumber.getInputNumString())
                        || !Common.isSmsCode(edtVerifyCode.getInputNumString()))).subscribe(aBoolean -> btnConfirm.setEnabled(!aBoolean));

        // The code button depends only on the phone number, so it can be enabled before any code
        // is typed; the click still runs checkPhone again.
        phoneNumObservable.subscribe(charSequence -> btnGetVerifyCode.setEnabled(Common.isPhoneNum(edtPhoneNumber.getInputNumString())));

        // The code is read into verifyCode at click time, while modifyPhoneNo reads the phone
        // number from the field again.
        RxViewUtils.click(btnConfirm, o -> {
            // 提交
            verifyCode = edtVerifyCode.getInputNumString();
            modifyPhoneNo();
        });

        RxViewUtils.click(btnGetVerifyCode, o -> {

            // The local check comes first, so an invalid number never reaches the server; it also
            // sets mobile, which getSMSVerifyCode sends.
            if (checkPhone()) {
                checkPhoneUniValid();
            }
        });
    }

    /**
     * Accepts only a 1 followed by ten digits, per ^1\d{10}$; a 10-digit input, or one starting
     * with 2, fails and shows the phone hint toast. Null input becomes the empty string, which
     * also fails.
     */
    private boolean checkPhone() {

        String inputPhone = edtPhoneNumber.getInputNumString();
        mobile = TextUtils.isEmpty(inputPhone) ? "" : inputPhone;
        if (!mobile.matches("^1\\d{10}$")) {//验证手机号
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    private void checkPhoneUniValid() {

        AppNetUtils.uniValid(this, edtPhoneNumber.getInputNumString()).
                subscribe(new JsonObserverWithLoading<UserPhoneUniValidAction.Response>(this) {
                    @Override
                    public void onSuccess(UserPhoneUniValidAction.Response s) {
                        // Flag "1" means the number is not yet used and leads to the SMS request,
                        // and "0" shows a toast that the number is already registered. Any other
                        // flag does nothing.
                        if ("1".equalsIgnoreCase(s.getData().getFlag())) {
                            getSMSVerifyCode();
                        } else if ("0".equalsIgnoreCase(s.getData().getFlag())) {
                            showToast("该手机号码已经注册");
                        }
                    }
                });
    }

    private void getSMSVerifyCode() {

        // The button enters its requesting state before the call. Success moves it to waiting;
        // failure runs the default failure handling and then stopWaitingOrRequest, so the button
        // can be pressed again.
        btnGetVerifyCode.startRequest();
        AppNetUtils.getUserSMSCode(this, mobile)
                .subscribe(new JsonObserverWithLoading<UserSMSVerifyAction.Response>(this) {
                    @Override
                    public void onSuccess(UserSMSVerifyAction.Response o) {

                        btnGetVerifyCode.startWaiting();
                        showToast(getString(R.string.hint_verify_sms_send_succeed));
                    }

                    @Override
                    public void onFail(ResponseThrowable e) {
                        super.onFail(e);
                        btnGetVerifyCode.stopWaitingOrRequest();
                    }
                });
    }

    private void modifyPhoneNo() {

        AppNetUtils.modifyPhoneNo(this, edtPhoneNumber.getInputNumString(), verifyCode)
                .subscribe(new JsonObserverWithLoading<ModifyPhoneNoAction.Response>(this) {
                    @Override
                    public void onSuccess(ModifyPhoneNoAction.Response s) {
                        showToast("变更手机号成功");
                        // The new number from the field, the returned data and the random string
                        // are written first, and extractLoginInfoFromSpDB then reloads them into
                        // memory, so saving must come before the reload.
                        BusinessUtils.setLoginInfoToSP(ChangePhoneNoActivity.this,
                                edtPhoneNumber.getInputNumString(), s.getData(),
                                s.getRandomStr()); //保存登录信息
                        BusinessUtils.extractLoginInfoFromSpDB(ChangePhoneNoActivity.this); //从数据库中取出登录信息到内存中
                        // RESULT_OK tells the caller that the number changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
