/*
 * Lets the signed-in user change the login password by entering the old password, a new one and a
 * confirmation. Text-change subscriptions keep trimmed copies of the three fields and enable the
 * submit button only when all are non-empty. A click then validates the new password and, if it
 * passes, encrypts the old and new values and sends them with the user's phone number. While the
 * show-password button is held, both new-password fields are shown in plain text. A successful
 * response shows a toast and closes the screen.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Button;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.UserLoginPwdChangeAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class ChangeLoginPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.et_old_login_pwd)
    ClearEditText etOldLoginPwd;
    @BindView(R.id.et_new_pay_pwd)
    ClearEditText etNewPayPwd;
    @BindView(R.id.et_new_pay_pwd_confirm)
    ClearEditText etNewPayPwdConfirm;
    @BindView(R.id.btn_showPassword)
    Button btnShowPassword;
    @BindView(R.id.btn_complete_login_pwd)
    NoDoubleClickButton btnCompleteLoginPwd;

    /**
     * Trimmed copies of the three fields, kept current by the subscriptions in initView.
     * checkNewPwd and changeLoginPwd read these copies rather than the views.
     */
    private String oldPwd;
    private String newPwd;
    private String newPwdConfirm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentLayout, because it subscribes to views in this layout.
        setContentLayout(R.layout.activity_change_login_pwd, this);
        initView();
    }


    @SuppressLint("CheckResult")
    private void initView() {
        // Touch events are watched instead of clicks, so the text stays visible only while a
        // finger is on the button.
        RxView.touches(btnShowPassword).subscribe(event -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    etNewPayPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //设置成普通文本类型
                    etNewPayPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //设置成普通文本类型

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Both up and cancel restore masking, so a touch that slides off the button or
                    // is cancelled does not leave the passwords visible.
                    etNewPayPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNewPayPwdConfirm.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }
        });

        // Each field's subscription stores its new text and then re-evaluates the button, so the
        // button always reflects all three stored values.
        RxTextView.textChangeEvents(etOldLoginPwd).subscribe(event -> {
            oldPwd = event.text().toString().trim();
            setBtnEnabled();
        });

        RxTextView.textChangeEvents(etNewPayPwd).subscribe(event -> {
            newPwd = event.text().toString().trim();
            setBtnEnabled();
        });
        RxTextView.textChangeEvents(etNewPayPwdConfirm).subscribe(event -> {
            newPwdConfirm = event.text().toString().trim();
            setBtnEnabled();
        });

        // Nothing is sent unless validation passes. When it fails, checkNewPwd has already shown
        // its toast.
        RxViewUtils.click(btnCompleteLoginPwd, o -> {
            boolean check = checkNewPwd();
            if (check) {
                changeLoginPwd();
            }

        });
    }

    /**
     * The checks run in a fixed order and only the first failure is reported. For example, old
     * "abc123", new "abc123" and confirmation "x" reports the equals-old message, not the
     * mismatch. resId stays 0 only on the path that returns true before the toast.
     */
    private boolean checkNewPwd() {
        int resId = 0;
        if (TextUtils.equals(newPwd, oldPwd)) {
            resId = R.string.hint_new_pwd_equals_old_pwd;
        } else if (!Common.checkLoginPassword(newPwd)) {
            resId = R.string.hint_login_passwd_rule;
        } else if (!TextUtils.equals(newPwd, newPwdConfirm)) {
            resId = R.string.hint_pwd_unmatch;
        }else {
            return true;
        }
        showToast(getString(resId));
        return false;
    }

    /**
     * The button is enabled only when all three trimmed values are non-empty, so a field holding
     * only spaces counts as empty.
     */
    private void setBtnEnabled() {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdConfirm)) {
            btnCompleteLoginPwd.setEnabled(false);
        } else {
            btnCompleteLoginPwd.setEnabled(true);
        }
    }


    private void changeLoginPwd() {
        // Only the old and new passwords are encrypted and sent. The confirmation was compared
        // locally and goes no further.
        String encryptedOldPwd = UmsNetRequestUtilsQmf.encryptDongyingPassword(oldPwd);
        String encryptedNewPwd = UmsNetRequestUtilsQmf.encryptDongyingPassword(newPwd);
        AppNetUtils.changeLoginPwd(this, UserInfoManager.getInstance().getPhone(), encryptedOldPwd, encryptedNewPwd)
                .subscribe(new JsonObserverWithLoading<UserLoginPwdChangeAction.Response>(this) {
                    @Override
                    public void onSuccess(UserLoginPwdChangeAction.Response response) {
                        ChangeLoginPwdActivity.this.showToast("修改登录密码成功");
                        ChangeLoginPwdActivity.this.finish();
                    }
                });
    }


    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.change_login_pwd);

    }
}
