/*
 * Password login screen: it fills in a saved phone number, enables the submit button only while
 * the phone passes Common.isPhoneNum and the trimmed password is not empty, and reveals the
 * password while its button is held. On submit, checkLogin validates the input and stores passWd,
 * then AppNetUtils.login sends the phone and the encrypted password. If errCode is "0000" and the
 * identify state is "11", the user and random string are kept and FaceRecActivity is started; its
 * result leads through onActivityResult to updateRealNameState. Other successful responses finish
 * the login at once. Both paths save the login to SP, then open MainActivity or call back
 * DynamicBizActivity, set RESULT_OK and finish. Error "7704" leads to SMS device verification, and
 * an OK result from it also finishes this screen.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.dialog.SmkDialog;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UpdateRealNameStateAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class PwdLoginActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.edt_phoneNumber)
    public PhoneClearEditText edtPhoneNumber;
    @BindView(R.id.edt_passwdConfrim)
    public ClearEditText edtPassWdConfirm;
    @BindView(R.id.btn_showPassword)
    public Button btnShowPassword;
    @BindView(R.id.tv_forgetPWD)
    public TextView tvForgetPWD;
    @BindView(R.id.btn_complete)
    public NoDoubleClickButton btnComplete;
    @BindView(R.id.tv_pwd_login)
    public TextView mTvPwdLogin;
    @BindView(R.id.tv_agreement1)
    public TextView mTvAgreement1;
    @BindView(R.id.tv_agreement2)
    public TextView mTvAgreement2;
    /**
     * Request code for the SMS device verification screen, matched in onActivityResult; it must
     * differ from UMS_FACE_REQUEST_CODE so that the two results are not confused.
     */
    protected final int REQUEST_DEVICE = 2; // 设备异常需要重新鉴权
    private static final int UMS_FACE_REQUEST_CODE = 103;//银联刷脸
    /**
     * randomStr and curUserInfo carry the login response across the face check, because
     * updateRealNameState needs them after the face result comes back.
     */
    private String randomStr;
    private UserInfoBean curUserInfo;
    /**
     * Set by checkLogin and read by the login call right after it.
     */
    private String passWd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_pwd_login, this);
        // initView uses the view fields, so it runs only after the layout has been set.
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // When a phone number is saved, it is filled in and focus jumps to the password field;
        // with none saved, the phone field is left as it is.
        String phoneNumber = SpUtils.getString(this, "data_key_user_login_phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            edtPhoneNumber.setText(phoneNumber);
            edtPassWdConfirm.requestFocus();
        }
        // textChanges emits the current text when subscribed, so the button state is set as soon
        // as the screen opens. The lambda returns true when the form is NOT ready. Example: a
        // valid phone with password "  " trims to empty, gives true, and the button is disabled.
        Observable.combineLatest(RxTextView.textChanges(edtPhoneNumber), RxTextView.textChanges(edtPassWdConfirm), (charSequence, charSequence2) -> !(!TextUtils.isEmpty(edtPhoneNumber.getInputNumString()) && !TextUtils.isEmpty(edtPassWdConfirm.getText().toString().trim()) && Common.isPhoneNum(edtPhoneNumber.getInputNumString())))
                .subscribe(aBoolean -> {
                    // The value is negated because the lambda above reports "not ready".
                    btnComplete.setEnabled(!aBoolean);
                });
        RxView.touches(btnShowPassword)
                .subscribe(motionEvent -> {
                    // The password is shown only while the button is pressed. CANCEL is handled
                    // like UP, so an interrupted touch does not leave it visible. After each input
                    // type change, setSelection moves the cursor back to the end.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            //输入框光标移动到EditInputType秘密属性后面
                            edtPassWdConfirm.setSelection(edtPassWdConfirm.getText().length());
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            //输入框光标移动到EditInputType秘密属性后面
                            edtPassWdConfirm.setSelection(edtPassWdConfirm.getText().length());
                            break;
                    }
                });

        // 登录
        RxViewUtils.click(btnComplete, o -> {
            // checkLogin must run first: it both validates the input and fills passWd, which the
            // next line encrypts.
            if (checkLogin()) {
                AppNetUtils.login(this, edtPhoneNumber.getInputNumString(), UmsNetRequestUtilsQmf.encryptDongyingPassword(passWd), "", "")
                        .subscribe(new JsonObserverWithLoading<UserLoginAction.Response>(PwdLoginActivity.this) {
                            @Override
                            public void onSuccess(UserLoginAction.Response response) {
                                // Only this pair of values sends the user to the face check, and
                                // curUserInfo and randomStr are saved for it. Every other
                                // successful response is handled as a finished login in the else
                                // branch.
                                if (TextUtils.equals(response.getErrCode(), "0000") && TextUtils.equals(response.getUserInfoBean().getIdentifyState(), "11")) {
                                    curUserInfo = response.getUserInfoBean();
                                    randomStr = response.getRandomStr();
                                    startFaceSdk(response.getUserInfoBean().getCertifName(), response.getUserInfoBean().getCertifID());
                                } else {
                                    showToast("登录成功");
                                    //保存用户信息到SP
                                    BusinessUtils.setLoginInfoToSP(PwdLoginActivity.this, edtPhoneNumber.getInputNumString(), response.getUserInfoBean(), response.getRandomStr());

                                    // If no DynamicBizActivity is open, MainActivity is started.
                                    // Otherwise the login is loaded back from SP and reported to
                                    // that activity with code 1000.
                                    if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                                        startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                                    } else {
                                        //从SP保存的用户信息恢复
                                        BusinessUtils.extractLoginInfoFromSpDB(PwdLoginActivity.this);
                                        //回调DynamicBizActivity
                                        callbackLoginControl(1000, "0000", "登录成功");
                                    }
                                    // RESULT_OK tells any caller that started this screen for a
                                    // result that the login succeeded.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof ResponseThrowable) {
                                    ResponseThrowable responseThrowable = (ResponseThrowable) e;
                                    // Code "7704" opens the other-device dialog. Any other
                                    // ResponseThrowable shows the server message, and any other
                                    // error shows a generic busy toast.
                                    if (TextUtils.equals(responseThrowable.getCode(), "7704")) {
                                        showDeviceIdChangedDialog(edtPhoneNumber.getInputNumString());
                                    } else {
                                        showToast(((ResponseThrowable) e).getErrorMsg());
                                    }
                                } else {
                                    showToast("网络繁忙,请稍后再试!");
                                }
                                onComplete();
                            }
                        });
            }
        });

        // 忘记密码
        RxViewUtils.click(tvForgetPWD, o -> {
            Intent intent = new Intent(PwdLoginActivity.this, ForgetPasswordActivity.class);
            // The current phone number is passed on so that the forgot-password screen can use it.
            intent.putExtra("forget_password_mobile", edtPhoneNumber.getInputNumString());
            startActivity(intent);
        });

        // 切换登录方式
        RxViewUtils.click(mTvPwdLogin, o -> {
            Intent intent = new Intent(PwdLoginActivity.this, SmsLoginActivity.class);
            // The phone number carries over to the SMS login screen, and this screen finishes so
            // that it is not left behind it.
            intent.putExtra("phoneNo",edtPhoneNumber.getInputNumString());
            startActivity(intent);
            finish();
        });

        // 跳转用户服务协议
        RxViewUtils.click(mTvAgreement1, o -> {
            Intent intent = new Intent();
            intent.setClass(PwdLoginActivity.this, HelpWebActivity.class);
            intent.putExtra("title", "用户服务协议");
            intent.putExtra("url", "https://portal.example/agreement/user-service.html");
            // Both agreement links send the same helpCode and differ only in title and url.
            intent.putExtra("helpCode", 0x63);
            startActivity(intent);
        });

        // 跳转隐私政策
        RxViewUtils.click(mTvAgreement2, o -> {
            Intent intent = new Intent();
            intent.setClass(PwdLoginActivity.this, HelpWebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://portal.example/agreement/user-privacy.html");
            intent.putExtra("helpCode", 0x63);
            startActivity(intent);
        });
    }

    private void startFaceSdk(String realNameStr, String cerNoStr) {
        // 银联刷脸
        Intent intent = new Intent(this, FaceRecActivity.class);
        // The real name and ID number come from the login response. The result returns to
        // onActivityResult under UMS_FACE_REQUEST_CODE.
        intent.putExtra("identifyType", "2");
        intent.putExtra("realName", realNameStr);
        intent.putExtra("idCardNo", cerNoStr);
        startActivityForResult(intent, UMS_FACE_REQUEST_CODE);
    }

    /**
     * 显示异地登录的弹框
     *
     * @param phoneNo
     */
    private void showDeviceIdChangedDialog(final String phoneNo) {
        // The dialog cannot be dismissed by back or outside touch. Only confirm has a listener,
        // and it starts device certification for the given phone.
        new SmkDialog.Builder(this)
                .setMessage(getString(R.string.text_login_on_other_device))
                .setCancelText(getString(R.string.cancel))
                .setConfrimText(getString(R.string.affirm)).setConfrimListener((dialog, which) -> toDeviceCertification(phoneNo))
                .setCancelable(false)
                .build().show();
    }

    /**
     * 跳转到设备认证流程
     */
    private void toDeviceCertification(String phoneNo) {
        // The screen is started for a result, so an OK result under REQUEST_DEVICE finishes this
        // screen with RESULT_OK.
        Intent intent = new Intent(PwdLoginActivity.this, SmsLoginActivity.class);
        intent.putExtra("phoneNo", phoneNo);
        startActivityForResult(intent, REQUEST_DEVICE);
    }

    /**
     * 初始化title
     *
     * @param titleBar
     */
    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.psw_login);
    }

    private boolean checkLogin() {
        // Empty fields become "" so that the validators always get a non-null string.
        String phone = TextUtils.isEmpty(edtPhoneNumber.getText()) ? "" : edtPhoneNumber.getInputNumString();
        String pwd = TextUtils.isEmpty(edtPassWdConfirm.getText()) ? "" : edtPassWdConfirm.getText().toString();
        // passWd is stored before validation, so it holds the last input even when a check below
        // fails.
        passWd = pwd;
        // The phone is checked before the password, so only the first failing rule shows a toast.
        if (!Common.isPhoneNum(phone)) {
            showToast(getString(R.string.register_tip_username));
            return false;
        }
        // 校验密码
        boolean correct = Common.checkLoginPassword(pwd);
        if (!correct) {
            showToast(getString(R.string.hint_login_passwd_rule));
            return false;
        }
        return true;
    }

    /**
     * 更新用户实名认证状态已实名认证
     */
    private void updateRealNameState(String queryId) {
        // Needs curUserInfo to be set; onActivityResult calls this only after checking that it is
        // not null. The face queryId is sent with the user's phone and user ID.
        AppNetUtils.updateRealNameState(this, curUserInfo.getPhone(), curUserInfo.getUserId(), queryId)
                .subscribe(new JsonObserverWithLoading<UpdateRealNameStateAction.Response>(PwdLoginActivity.this) {
                    @Override
                    public void onSuccess(UpdateRealNameStateAction.Response response) {
                        // Follows the same steps as a direct login, but saves the user and random
                        // string kept from the earlier login response.
                        showToast("登录成功");
                        //保存用户信息到SP
                        BusinessUtils.setLoginInfoToSP(PwdLoginActivity.this, edtPhoneNumber.getInputNumString(), curUserInfo, randomStr);
                        if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                            startActivity(new Intent(PwdLoginActivity.this, MainActivity.class));
                        } else {
                            //从SP保存的用户信息恢复
                            BusinessUtils.extractLoginInfoFromSpDB(PwdLoginActivity.this);
                            //回调DynamicBizActivity
                            callbackLoginControl(1000, "0000", "登录成功");
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is checked on its own; since the codes differ, at most one branch
        // runs.
        if (requestCode == REQUEST_DEVICE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == UMS_FACE_REQUEST_CODE && resultCode == RESULT_OK) {
            data.getExtras().getString("respCode");
            data.getExtras().getString("respInfo");
            // Of the face result extras, only queryId is used.
            String queryId = data.getExtras().getString("queryId");
            data.getExtras().getString("score");
            data.getExtras().getString("threshold");
            // The state is checked again (ignoring case), so a face result with no pending "11"
            // login does nothing.
            if (curUserInfo != null && curUserInfo.getIdentifyState().equalsIgnoreCase("11")) {
                updateRealNameState(queryId);
            }
        }
    }
}
