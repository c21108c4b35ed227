/*
 * Lets the user change a six-character payment password. bindViewObserver caps all three fields at
 * six characters, enables the confirm button only while every field has text, and unmasks the two
 * new-password fields while a button is held. The confirm click reaches onConfirmClick through the
 * generated binding. There, checkInput reads and validates the fields, and only if it passes does
 * changePaypwd encrypt the old, new and confirmation values with the account number and send them.
 * Success shows a toast and finishes the activity.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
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
import com.chinaums.retrofitnet.api.bean.accountsys.AccountChangePaypwdAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class ChangePayPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.et_old_pay_pwd)
    ClearEditText etOldPayPwd;
    @BindView(R.id.et_new_pay_pwd)
    ClearEditText etNewPayPwd;
    @BindView(R.id.et_new_pay_pwd_confirm)
    ClearEditText etNewPayPwdConfirm;
    @BindView(R.id.btn_confirm_pay_pwd)
    NoDoubleClickButton btnConfirmPayPwd;
    @BindView(R.id.btn_showPassword)
    Button btnShowPassword;

    /**
     * Filled only by checkInput. changePaypwd reads them, so it depends on checkInput having run
     * just before it.
     */
    private String oldPwd;
    private String newPwd;
    private String newPwdConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_change_pay_pwd, this);
        bindViewObserver();

    }


    @SuppressLint("CheckResult")
    private void bindViewObserver() {

        // Touch events rather than clicks, so the fields are unmasked only while the button is
        // pressed.
        RxView.touches(btnShowPassword).subscribe(event -> {
            switch (event.getAction()) {
                // The same types the login password screen uses.
                case MotionEvent.ACTION_DOWN:
                    //密文显示
                    etNewPayPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etNewPayPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    break;
                case MotionEvent.ACTION_UP:
                    //密文隐藏

                    etNewPayPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNewPayPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    break;
            }
        });

        // All three fields share one filter array. LengthFilter drops characters beyond six, so
        // pasted longer text is cut to six. This means the length check in checkInput fails only
        // for values that are too short.
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        etOldPayPwd.setFilters(filters);
        etNewPayPwd.setFilters(filters);
        etNewPayPwdConfirm.setFilters(filters);

        // textChanges emits each field's current text on subscription. combineLatest therefore
        // sets the button state right away and recomputes it on any edit to any field.
        Observable
                .combineLatest(RxTextView.textChanges(etOldPayPwd),
                        RxTextView.textChanges(etNewPayPwd),
                        RxTextView.textChanges(etNewPayPwdConfirm),
                        (charSequence, charSequence2, charSequence3) ->
                                !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence2) && !TextUtils.isEmpty(charSequence3)
                )
                .subscribe(aBoolean -> {
                    btnConfirmPayPwd.setEnabled(aBoolean);
                });

    }

    /**
     * The checks run in this order and only the first failure is reported: length, then
     * confirmation match, then difference from the old password. For example, old "123456", new
     * "12345" and confirmation "123456" gives the rule message. New "654321" with confirmation
     * "654322" gives the mismatch message.
     */
    private boolean checkInput() {
        oldPwd = etOldPayPwd.getText().toString().trim();
        newPwd = etNewPayPwd.getText().toString().trim();
        newPwdConfirm = etNewPayPwdConfirm.getText().toString().trim();
        int resId = 0;
        // do/while(false) lets each failing check break out to the single toast-or-return below.
        do {
            if (newPwd.length() != 6 || oldPwd.length() != 6 || newPwdConfirm.length() != 6) {
                resId = R.string.hint_pay_pwd_rule;
                break;
            }
            if (!TextUtils.equals(newPwd, newPwdConfirm)) {
                resId = R.string.hint_pwd_unmatch;
                break;
            }
            if (TextUtils.equals(oldPwd, newPwd)) {
                resId = R.string.hint_new_pwd_equals_old_pwd;
                break;
            }
            resId = 0;
        } while (false);

        if (resId == 0) {
            return true;
        } else {
            showToast(resId);
            return false;
        }
    }   //修改支付密码

    void changePaypwd() {
        // Each value is encrypted together with the account number from UserInfoManager. Unlike
        // the login-password screen, the confirmation is sent as well.
        AppNetUtils.changePaypwd(XmEncryptUtils.getAccoutSysEncryptData(oldPwd, UserInfoManager.getInstance().getAccountNo()),
                XmEncryptUtils.getAccoutSysEncryptData(newPwd, UserInfoManager.getInstance().getAccountNo()),
                XmEncryptUtils.getAccoutSysEncryptData(newPwdConfirm, UserInfoManager.getInstance().getAccountNo()))
                .subscribe(new JsonObserverWithLoading<AccountChangePaypwdAction.Response>(this) {
                    @Override
                    public void onSuccess(AccountChangePaypwdAction.Response response) {
                        ChangePayPwdActivity.this.showToast(R.string.msg_change_pay_pwd_success);
                        ChangePayPwdActivity.this.finish();
                    }
                });
    }

    @OnClick(R.id.btn_confirm_pay_pwd)
    public void onConfirmClick() {
        if (checkInput()) {
            changePaypwd();
        }
    }


    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.change_pay_pwd);
    }
}
