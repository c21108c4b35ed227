/*
 * Lets a user sign in with a phone number and an SMS code, sending some logins through face
 * recognition and a password-setup screen before the login is reported. bindViews connects text
 * watchers that enable or disable the buttons, and click handlers that request a code or call
 * login. Depending on the response, login either launches face recognition or completes the login.
 * The face result comes back through onActivityResult, which calls either updateRealNameState or a
 * second login carrying the face query id. The fields curUserInfo, randomStr and verifyCode carry
 * state from the first response through the face result to the retry, so onActivityResult depends
 * on what login stored earlier.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.base.DynamicBizActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activity.setting.SetLoginPwdActivity;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.info.UserInfoBean;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UpdateRealNameStateAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginAction;
import com.chinaums.retrofitnet.api.bean.usersys.UserSMSVerifyAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dorsaza.opensdk.util.UmsStringUtils;

import io.reactivex.Observable;

/**
 * 短信验证登录界面
 *
 */
public class SmsLoginActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.tv_pwd_login)
    public TextView mTvPwdLogin;

    @BindView(R.id.edt_phoneNumber)
    public PhoneClearEditText edtPhoneNumber;

    @BindView(R.id.edt_verifyCode)
    public SMSCodeEditText edtVerifyCode;

    @BindView(R.id.btn_getVerifyCode)
    public SendSmsCodeTextView btnGetVerifyCode;
    @BindView(R.id.btn_login)
    public NoDoubleClickButton btnLogin;

    @BindView(R.id.tv_agreement1)
    public TextView mTvAgreement1;
    @BindView(R.id.tv_agreement2)
    public TextView mTvAgreement2;

    /**
     * Set only when a login response has code "0000" and identity state "11"; onActivityResult
     * uses a non-null value here to choose updateRealNameState over a second login.
     */
    private UserInfoBean curUserInfo;  //用户登录信息

    /**
     * These request codes let onActivityResult tell the password-setup result from the
     * face-recognition result.
     */
    private static final int SET_PASSWORD_REQUEST_CODE = 102;//设置登录密码
    private static final int UMS_FACE_REQUEST_CODE = 103;//人脸识别
    /**
     * Filled by checkPhone; getSMSVerifyCode sends this value, so checkPhone must run before it.
     */
    private String mobile;// 手机号
    /**
     * Captured when login is clicked and sent again by the retry login after face recognition.
     */
    private String verifyCode;// 验证码
    /**
     * Taken from the same response as curUserInfo, then saved or passed on by updateRealNameState.
     */
    private String randomStr;// 随机数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, which reads the bound view fields.
        setContentLayout(R.layout.activity_login_sms, this);
        bindViews();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.login_by_sms_code);
    }

    @SuppressLint("CheckResult")
    private void bindViews() {
        String phoneNo;
        // A number passed in the intent under "phoneNo" takes priority over the last login phone
        // kept in SpUtils.
        if (UmsStringUtils.hasValue(getIntent().getStringExtra("phoneNo"))) {
            phoneNo = getIntent().getStringExtra("phoneNo");
        } else {
            phoneNo = SpUtils.getString(this, "data_key_user_login_phone_number");
        }
        if (!TextUtils.isEmpty(phoneNo)) {
            edtPhoneNumber.setText(phoneNo);
            // When a number is already filled in, focus moves to the code field so the user only
            // types the code.
            edtVerifyCode.requestFocus();
        }

        Observable<CharSequence> phoneChangeObservable = RxTextView.textChanges(edtPhoneNumber);
        Observable<CharSequence> smsChangeObservable = RxTextView.textChanges(edtVerifyCode);

        // combineLatest first emits once both fields have reported text, which RxBinding does at
        // subscription with their current contents, so the button state is set at start. The
        // mapper yields 0 only when both digit strings are non-empty and valid; for example, a
        // valid phone with an empty code gives 1 and leaves the login button disabled.
        Observable.combineLatest(phoneChangeObservable, smsChangeObservable, (m, c) -> {
            if (!TextUtils.isEmpty(edtPhoneNumber.getInputNumString())
                    && !TextUtils.isEmpty(edtVerifyCode.getInputNumString())
                    && Common.isPhoneNum(edtPhoneNumber.getInputNumString())
                    && Common.isSmsCode(edtVerifyCode.getInputNumString()))
                return 0;
            return 1;
        }).subscribe(res -> btnLogin.setEnabled(res == 0));

        phoneChangeObservable.subscribe(c -> {
            // The code button depends on phone validity alone; checkPhone still validates again on
            // click.
            btnGetVerifyCode.setEnabled(Common.isPhoneNum(edtPhoneNumber.getInputNumString()));
        });

        RxViewUtils.click(btnLogin, o -> {
            verifyCode = edtVerifyCode.getInputNumString();
            // An empty face query id marks a first attempt; the retry after face recognition
            // passes the id that the face screen returned.
            login("");
        });
        RxViewUtils.click(btnGetVerifyCode, o -> {
            if (checkPhone()) {
                getSMSVerifyCode();
            }
        });
        RxViewUtils.click(mTvPwdLogin, o -> {
            // Finishing here swaps screens instead of stacking the password login on top of this
            // one.
            startActivity(new Intent(SmsLoginActivity.this, PwdLoginActivity.class));
            finish();
        });

        //用户服务协议
        RxViewUtils.click(mTvAgreement1, o -> {
            // Both agreement links open HelpWebActivity with a title, a page URL and helpCode 99
            // as extras.
            Intent i = new Intent();
            i.setClass(this, HelpWebActivity.class);
            i.putExtra("title", "用户服务协议");
            i.putExtra("url", "https://agreements.example/agreement/user-service.html");
            i.putExtra("helpCode", 99);
            startActivity(i);
        });

        //隐私政策
        RxViewUtils.click(mTvAgreement2, o -> {
            Intent i = new Intent();
            i.setClass(this, HelpWebActivity.class);
            i.putExtra("title", "隐私政策");
            i.putExtra("url", "https://agreements.example/agreement/user-privacy.html");
            i.putExtra("helpCode", 99);
            startActivity(i);
        });
    }

    private void login(String faceQueryId) {
        // The password argument is empty because this screen authenticates with verifyCode.
        AppNetUtils.login(this, edtPhoneNumber.getInputNumString(), "", verifyCode, faceQueryId).subscribe(new JsonObserverWithLoading<UserLoginAction.Response>(this) {
            @Override
            public void onSuccess(UserLoginAction.Response response) {
                // Error code "7735" goes straight to face recognition with the name and ID from
                // the response; curUserInfo stays unset, so the face result leads to another login
                // call.
                if (TextUtils.equals(response.getErrCode(), "7735")) {
                    startFaceSdk(response.getCertifName(), response.getCertifID());
                } else if (TextUtils.equals(response.getErrCode(), "0000")
                        && TextUtils.equals(response.getUserInfoBean().getIdentifyState(), "11")) {
                    // Code "0000" with identity state "11" keeps the user and random string, so
                    // the face result can call updateRealNameState instead of logging in again.
                    curUserInfo = response.getUserInfoBean();
                    randomStr = response.getRandomStr();
                    startFaceSdk(curUserInfo.getCertifName(), curUserInfo.getCertifID());
                } else {
                    // 登录成功
                    showToast("登录成功");
                    // Any other response is handled as a completed login.
                    UserInfoBean userInfoBean = response.getUserInfoBean();
                    // A pwdStatus other than "1" (case-insensitive) sends the user to set a
                    // password first; the user info and random string are kept for that screen,
                    // and the login is reported only when it returns RESULT_OK.
                    if (!"1".equalsIgnoreCase(userInfoBean.getPwdStatus())) {
                        edtVerifyCode.setText("");
                        UserInfoManager.getInstance().setInfo(userInfoBean);
                        if (!TextUtils.isEmpty(response.getRandomStr())) {
                            SpUtils.saveString(context, "randomStr", response.getRandomStr());
                        }

                        Intent i = new Intent(SmsLoginActivity.this, SetLoginPwdActivity.class);
                        startActivityForResult(i, SET_PASSWORD_REQUEST_CODE);
                        return;
                    }

                    // 将登录状态更改
                    BusinessUtils.setLoginInfoToSP(SmsLoginActivity.this, edtPhoneNumber.getInputNumString(), userInfoBean, response.getRandomStr());

                    // If a DynamicBizActivity is open, the login just saved is loaded back and the
                    // success is reported through callbackLoginControl; MainActivity is not opened.
                    if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                        Intent intent = new Intent(SmsLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        BusinessUtils.extractLoginInfoFromSpDB(SmsLoginActivity.this);
                        callbackLoginControl(1000, "0000", "登录成功");
                    }

                    // RESULT_OK tells a caller that started this screen for a result that the
                    // login succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void startFaceSdk(String name, String idNo) {
        // identifyType "2", the real name and the ID number are the inputs handed to the face
        // screen; its answer arrives under UMS_FACE_REQUEST_CODE.
        Intent intent = new Intent(this, FaceRecActivity.class);
        // 身份核验2
        intent.putExtra("identifyType", "2");
        intent.putExtra("realName", name);
        intent.putExtra("idCardNo", idNo);
        startActivityForResult(intent, UMS_FACE_REQUEST_CODE);
    }

    /**
     * 检查手机号码是否正确
     */
    private boolean checkPhone() {
        String tempPhone = edtPhoneNumber.getInputNumString();
        mobile = TextUtils.isEmpty(tempPhone) ? "" : tempPhone;
        // Requires exactly eleven digits starting with 1: 13812345678 passes, while 1381234567
        // (ten digits) is rejected with a toast. An empty field becomes an empty string, which
        // also fails.
        if (!mobile.matches("^1\\d{10}$")) {
            showToast(getString(R.string.register_tip_phone));
            return false;
        }
        return true;
    }

    /**
     * 获取用户验证码
     */
    private void getSMSVerifyCode() {
        // startRequest puts the button into its requesting state; success moves it to the waiting
        // state and failure resets it through stopWaitingOrRequest.
        btnGetVerifyCode.startRequest();
        AppNetUtils.getUserSMSCode(this, mobile).subscribe(new JsonObserverWithLoading<UserSMSVerifyAction.Response>(this) {
            @Override
            public void onSuccess(UserSMSVerifyAction.Response response) {
                btnGetVerifyCode.startWaiting();
                showToast(getString(R.string.hint_verify_sms_send_succeed));
            }

            @Override
            public void onFail(ResponseThrowable baseResponse) {
                super.onFail(baseResponse);
                btnGetVerifyCode.stopWaitingOrRequest();
            }
        });
    }

    /**
     * 更新实名认证状态
     */
    private void updateRealNameState(String faceQueryId) {
        // Called only when curUserInfo is non-null with identity state "11"; it sends that user's
        // phone and id together with the face query id.
        AppNetUtils.updateRealNameState(this, curUserInfo.getPhone(), curUserInfo.getUserId(), faceQueryId).subscribe(new JsonObserverWithLoading<UpdateRealNameStateAction.Response>(this) {
            @Override
            public void onSuccess(UpdateRealNameStateAction.Response response) {
                showToast("登录成功");
                // After a successful update, the flow repeats the final branch of login, using the
                // stored curUserInfo and randomStr instead of a fresh response.
                if (!"1".equalsIgnoreCase(curUserInfo.getPwdStatus())) {
                    edtVerifyCode.setText("");
                    UserInfoManager.getInstance().setInfo(curUserInfo);
                    if (!TextUtils.isEmpty(randomStr)) {
                        SpUtils.saveString(context, "randomStr", randomStr);
                    }

                    Intent i = new Intent(SmsLoginActivity.this, SetLoginPwdActivity.class);
                    startActivityForResult(i, SET_PASSWORD_REQUEST_CODE);
                    return;
                }

                // 将登录状态更改
                BusinessUtils.setLoginInfoToSP(SmsLoginActivity.this, edtPhoneNumber.getInputNumString(), curUserInfo, randomStr);

                if (!MyApplication.getInstance().findActivities(DynamicBizActivity.class.getName())) {
                    Intent intent = new Intent(SmsLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    BusinessUtils.extractLoginInfoFromSpDB(SmsLoginActivity.this);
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
        // Returning from password setup with RESULT_OK stores the login phone (this path skipped
        // setLoginInfoToSP), reloads the stored login info and reports success.
        if (requestCode == SET_PASSWORD_REQUEST_CODE && resultCode == RESULT_OK) {
            SpUtils.saveString(this, "data_key_user_login_phone_number", edtPhoneNumber.getInputNumString());
            BusinessUtils.extractLoginInfoFromSpDB(this);
            callbackLoginControl(1000, "0000", "登录成功");
            setResult(RESULT_OK);
            finish();
        }
        //face返回
        if (requestCode == UMS_FACE_REQUEST_CODE && resultCode == RESULT_OK) {
            data.getExtras().getString("respCode");
            data.getExtras().getString("respInfo");
            // The queryId from the face screen is forwarded to updateRealNameState or to the retry
            // login.
            String faceQueryId = data.getExtras().getString("queryId");
            data.getExtras().getString("score");
            data.getExtras().getString("threshold");
            //实名状态为11时更新实名认证状态
            if (curUserInfo != null && curUserInfo.getIdentifyState().equalsIgnoreCase("11")) {
                updateRealNameState(faceQueryId);
                return;
            }
            login(faceQueryId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back button reports cancellation (1, "1000") through the same callback
        // that success uses with (1000, "0000").
        callbackLoginControl(1, "1000", "取消登录");
    }

}
