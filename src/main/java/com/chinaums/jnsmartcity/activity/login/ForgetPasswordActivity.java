/*
 * Lets a user reset the login password with a phone number, an SMS code and a new password typed
 * twice. initViews sets up the reactive listeners. Holding the show-password button reveals both
 * password fields. The complete button is enabled only while phone, code and password are filled
 * and the phone passes Common.isPhoneNum, and the code button follows the phone check alone.
 * Tapping complete runs checkInput, which also stores the values in fields, and only when it
 * passes does resetLoginPwd send them; a successful reset finishes the activity.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginPwdResetAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 找回登录密码
 */
public class ForgetPasswordActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    /**
     * The generated binding fills these fields and its unbind clears them, so they are usable only
     * between those two points.
     */
    @BindView(R.id.tv_top_hint)
    public TextView tvTopHint;
    @BindView(R.id.edt_phoneNumber)
    public PhoneClearEditText edtPhoneNumber;
    @BindView(R.id.edt_verifyCode)
    public SMSCodeEditText edtVerifyCode;
    @BindView(R.id.btn_getVerifyCode)
    public SendSmsCodeTextView btnGetVerifyCode;
    @BindView(R.id.edt_passwd)
    public ClearEditText edtPassWd;
    @BindView(R.id.edt_passwdConfrim)
    public ClearEditText edtPassWdConfirm;
    @BindView(R.id.btn_showPassword)
    public Button btnShowPassword;
    @BindView(R.id.btn_complete)
    public NoDoubleClickButton btnComplete;

    /**
     * These are snapshots taken by checkInput and read by resetLoginPwd, so a reset must only be
     * sent after checkInput has returned true.
     */
    private String phoneNo,verifyCode,passWord;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentLayout(R.layout.activity_forget_passwrod, this);
       initViews();
   }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(getString(R.string.text_find_password));
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        //按住明密文
        RxView.touches(btnShowPassword).subscribe(onTouchEvent -> {
                // ACTION_DOWN shows both fields in plain text. ACTION_UP and ACTION_CANCEL both
                // restore masking, so a finger that slides off the button still hides the text
                // again.
                if(onTouchEvent.getAction() == MotionEvent.ACTION_DOWN){
                    edtPassWd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the caret, so it is put back at the end of
                    // each field.
                    edtPassWd.setSelection(edtPassWd.getText().length());
                    edtPassWdConfirm.setSelection(edtPassWdConfirm.getText().length());
                }else if(onTouchEvent.getAction() == MotionEvent.ACTION_UP || onTouchEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    edtPassWd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edtPassWd.setSelection(edtPassWd.getText().length());
                    edtPassWdConfirm.setSelection(edtPassWdConfirm.getText().length());
                }
        });

        // combineLatest emits only after all three sources have emitted, and textChanges emits the
        // current text on subscribe, so the button state is set right away. The lambda ignores the
        // emitted texts and rereads the views, and it yields true when anything is missing or the
        // phone fails the check. The confirmation field is not watched here; it is compared only
        // in checkInput.
        Observable<Boolean> observable = Observable.combineLatest(RxTextView.textChanges(edtPhoneNumber), RxTextView.textChanges(edtVerifyCode), RxTextView.textChanges(edtPassWd),
                (charSequence, charSequence2, charSequence3) -> TextUtils.isEmpty(edtPhoneNumber.getInputNumString()) || TextUtils.isEmpty(edtVerifyCode.getInputNumString()) || TextUtils.isEmpty(edtPassWd.getText().toString().trim())
                        || !Common.isPhoneNum(edtPhoneNumber.getInputNumString()));

        // The value is inverted: true means the input is incomplete, so the button is disabled.
        observable.subscribe(booleanObservable -> btnComplete.setEnabled(!booleanObservable));

        // Spaces are removed with ereaseSpace before the check, so a number shown in grouped form
        // still counts. The code button needs only this phone check, not the other fields.
        RxTextView.textChanges(edtPhoneNumber).map(s -> Common.isPhoneNum(PhoneClearEditText.ereaseSpace(s.toString()))).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean booleanObservable) throws Exception {
                btnGetVerifyCode.setEnabled(booleanObservable);
            }
        });
        tvTopHint.setVisibility(View.GONE);
        // 优先使用传入的手机号，否则使用当前用户手机号
        String mobile = getIntent().getStringExtra("forget_password_mobile");
        String phone = UserInfoManager.getInstance().getPhone();
        // Setting the text fires the text-change streams above, so both buttons update for the
        // prefilled number. An empty extra falls back to the stored phone.
        edtPhoneNumber.setText(StringUtil.isEmpty(mobile) ? phone :mobile );
    }

    //验证输入
    private boolean checkInput() {
        // The passwords are read without trimming, so any spaces are part of the compared and sent
        // value; the enable check above trims only to test for emptiness.
        passWord = edtPassWd.getText().toString();
        verifyCode = edtVerifyCode.getInputNumString();
        String passwordConfirm = edtPassWdConfirm.getText().toString();
        phoneNo = edtPhoneNumber.getInputNumString();
        // A mismatch is checked before the rule. For "abc123" and "abc124" only the mismatch toast
        // appears, and Common.checkLoginPassword never runs.
        if(!TextUtils.equals(passWord,passwordConfirm)){
            showToast(R.string.hint_pwd_unmatch);
        }else if(!Common.checkLoginPassword(passWord)){
            showToast(getString(R.string.hint_login_passwd_rule));
        }else{
            return true;
        }
        return false;
    }

    /**
     * 重置登录密码
     */
    private void resetLoginPwd(){
        // The stored password goes through UmsNetRequestUtilsQmf.encryptDongyingPassword, and that
        // result, not the typed text, is sent with the phone and the code.
        String final_password = UmsNetRequestUtilsQmf.encryptDongyingPassword(passWord);
        AppNetUtils.resetLoginPwd(phoneNo, verifyCode, final_password).subscribe(new JsonObserverWithLoading<UserLoginPwdResetAction.Response>(ForgetPasswordActivity.this) {
            @Override
            public void onSuccess(UserLoginPwdResetAction.Response response) {
                showToast(getString(R.string.login_reset_passwd_succeed));
                finish();
            }

            @Override
            public void onFail(ResponseThrowable responseThrowable) {
                super.onFail(responseThrowable);
                // Clearing the code after the base failure handling also disables the complete
                // button through the combined stream, so a new code must be entered before
                // retrying.
                edtVerifyCode.setText("");
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getSMSVerifyCode() {
        // startRequest runs before the request goes out; success calls startWaiting and failure
        // calls stopWaitingOrRequest, so the button's state follows the reply.
        btnGetVerifyCode.startRequest();
        // The number is read from the view at tap time, not from phoneNo, which only checkInput
        // fills.
        AppNetUtils.getUserSMSCode(this, edtPhoneNumber.getInputNumString()).subscribe(new JsonObserverWithLoading<UserSMSVerifyAction.Response>(this){
            @Override
            public void onSuccess(UserSMSVerifyAction.Response response) {
                btnGetVerifyCode.startWaiting();
                showToast(getString(R.string.hint_verify_sms_send_succeed));
            }

            @Override
            public void onFail(ResponseThrowable responseThrowable) {
                super.onFail(responseThrowable);
                btnGetVerifyCode.stopWaitingOrRequest();
            }
        });
    }

    @OnClick({R.id.btn_getVerifyCode, R.id.btn_complete})
    public void onViewClicked(View view) {
        // Both ids arrive here through the debouncing listeners that the binding sets.
        switch (view.getId()) {
            case R.id.btn_getVerifyCode:
                getSMSVerifyCode();
                break;
            case R.id.btn_complete:
                if (checkInput()) {
                    resetLoginPwd();
                }
                break;
        }
    }
}
