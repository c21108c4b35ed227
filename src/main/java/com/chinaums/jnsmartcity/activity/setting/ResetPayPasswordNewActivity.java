/*
 * Lets the user enter and confirm a new six-character payment password and submits it along with
 * the card and verification data passed in as intent extras. onCreate reads those extras, and
 * initComponent sets up a hold-to-show button and a live check that enables the complete button. A
 * click runs checkInput, which stores the trimmed passwords, and then resetPayPassword encrypts
 * both and sends them through AppNetUtils.resetPayPwd. On success the server message is shown,
 * RESULT_OK is set and the screen closes.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountResetPaypwdAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ResetPayPasswordNewActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher{
    @BindView(R.id.edt_passwd)
    ClearEditText edtPasswd;
    @BindView(R.id.edt_passwd_confirm)
    ClearEditText edtPasswdConfirm;
    @BindView(R.id.btn_complete)
    NoDoubleClickButton btnComplete;
    @BindView(R.id.btn_showPassword)
    Button btnShowPassword;

    /**
     * 用户设置的密码
     */
    private String mPwdSet;
    /**
     * 用户确认的密码
     */
    private String mPwdConfirm;
    /**
     * verifyCode through validDate are copied from the launching intent in onCreate and sent as
     * they are with the reset request; cvn2 and validDate come from the "cvn2" and "cardExpire"
     * extras.
     */
    private String verifyCode;
    private String mobile;
    private String cardNo;
    private String cardType;
    private String cvn2;
    private String validDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_reset_paypwd,this);
        cardNo = getIntent().getStringExtra("cardNo");
        cardType = getIntent().getStringExtra("cardType");
        verifyCode = getIntent().getStringExtra("verifyCode");
        cvn2 = getIntent().getStringExtra("cvn2");
        validDate = getIntent().getStringExtra("cardExpire");
        mobile = getIntent().getStringExtra("mobile");
        initComponent();
    }
    @Override
    public void initTitleBar(TitleBarBean barBean) {
        barBean.getTv_titleText().setText(getString(R.string.reset_pay_pwd));
    }


    /**
     * 初始化数据
     */
    @SuppressLint("CheckResult")
    private void initComponent() {
        // Puts the cursor in the first password field when the screen opens.
        edtPasswd.requestFocus();

        // While the button is held down both fields show plain text, and on release both return to
        // masked input. Only ACTION_DOWN and ACTION_UP change anything.
        RxView.touches(btnShowPassword).subscribe(event -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                edtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//按下时明文显示密码
                edtPasswdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                edtPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//松开后恢复密文显示
                edtPasswdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Both observables emit the current text on subscribe, so the button state is set right
        // away.
        InitialValueObservable<CharSequence> setTextChanges1 = RxTextView.textChanges(edtPasswd);
        InitialValueObservable<CharSequence> setTextChanges2 = RxTextView.textChanges(edtPasswdConfirm);
        // A field counts as valid only at exactly 6 characters once trimmed. The button is enabled
        // only when both fields are valid.
        Function<CharSequence,Boolean> function=v->!TextUtils.isEmpty(v)&&v.toString().trim().length()==6;
        Observable.combineLatest(setTextChanges1.map(function),setTextChanges2.map(function),
                (password1, password2) -> {

                    return password1 && password2;
                })
                .subscribe(aBoolean -> btnComplete.setEnabled(aBoolean));
    }




    /**
     * 确认密码输入是否合法
     */
    private boolean checkInput() {
        // The values are trimmed the same way as in the live check, and these stored values are
        // the ones that get encrypted.
        mPwdSet = edtPasswd.getText().toString().trim();
        mPwdConfirm=edtPasswdConfirm.getText().toString().trim();

        // The button already enforces the length, so this only checks that the two entries match.
        // For example, "123456" against "123465" shows the mismatch toast and nothing is sent.
        if (!mPwdConfirm.equals(mPwdSet)) {
            showToast(R.string.hint_pwd_unmatch);
            return false;
        }
        return true;
    }
    /**
     * 提交重置的支付密码
     */
    public void resetPayPassword(){

        // Both passwords are encrypted with XmEncryptUtils.getEncryptPassword, keyed by the
        // current account number. This relies on checkInput having filled mPwdSet and mPwdConfirm
        // first.
        AppNetUtils.resetPayPwd(
                XmEncryptUtils.getEncryptPassword(mPwdSet, UserInfoManager.getInstance().getAccountNo()),
                XmEncryptUtils.getEncryptPassword(mPwdConfirm, UserInfoManager.getInstance().getAccountNo()),
                cardType, cardNo, cvn2, validDate, mobile,verifyCode)

                .subscribe(new JsonObserverWithLoading<AccountResetPaypwdAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountResetPaypwdAction.Response response) {
                        // Shows the server's errInfo text as the success message.
                        ResetPayPasswordNewActivity.this.showToast(response.getErrInfo());
                        // RESULT_OK tells the launching screen that the reset succeeded.
                        ResetPayPasswordNewActivity.this.setResult(RESULT_OK);
                        ResetPayPasswordNewActivity.this.finish();
                    }
                });
    }

    /**
     * Validation runs before any request is sent.
     */
    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        if (checkInput()) {
            resetPayPassword();
        }
    }

}
