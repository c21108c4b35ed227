/*
 * Lets the user choose a login password using two entry fields, a hold-to-show button and a
 * complete button that is enabled only while both fields have text. On a tap, the input is checked
 * against the password rule and for a match, then the trimmed password is encrypted and sent with
 * the current user id. On success the user info is marked as having a password and saved to
 * preferences as JSON, and the screen closes with RESULT_OK.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.utils.UmsNetRequestUtilsQmf;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.SetPasswordAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class SetLoginPwdActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.edt_passwd)
    public ClearEditText edtPassWd;
    @BindView(R.id.edt_passwdConfrim)
    public ClearEditText edtPassWdConfirm;
    @BindView(R.id.btn_showPassword)
    public Button btnShowPassword;
    @BindView(R.id.btn_complete)
    public NoDoubleClickButton btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_login_pwd_set, this);
        bindingActionObserver();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(R.string.set_password);
        // The back arrow is hidden, so the title bar offers no way back from this screen.
        titleBarBean.getIv_back().setVisibility(View.GONE);
    }

    @SuppressLint("CheckResult")
    private void bindingActionObserver() {
        // Pressing the button shows both fields as plain text, and lifting the finger masks them
        // again; other touch actions leave the input type unchanged.
        RxView.touches(btnShowPassword).subscribe(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                edtPassWd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                edtPassWd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edtPassWdConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // combineLatest emits once both fields have emitted, and RxTextView.textChanges emits the
        // current text on subscribe, so the button state is set at once. For example, "abc" and ""
        // give true, so the button is disabled.
        Observable.combineLatest(
                RxTextView.textChanges(edtPassWd),
                RxTextView.textChanges(edtPassWdConfirm),
                (pwd, pwdConfirm) -> TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm))
                .subscribe(enable -> btnComplete.setEnabled(!enable));
        RxViewUtils.click(btnComplete, o -> {
            if (verifyInputData()) {
                // Trimming happens only here, while verifyInputData checked the raw text, so
                // leading or trailing spaces count in the rule and match checks but are not sent.
                String dyPwdNew = edtPassWd.getText().toString().trim();

                // Only onSuccess is overridden; every other outcome is left to
                // JsonObserverWithLoading.
                AppNetUtils.setPassword(UserInfoManager.getInstance().getUserId(), UmsNetRequestUtilsQmf.encryptDongyingPassword(dyPwdNew)).subscribe(new JsonObserverWithLoading<SetPasswordAction.Response>(SetLoginPwdActivity.this) {
                    @Override
                    public void onSuccess(SetPasswordAction.Response response) {
                        SetLoginPwdActivity.this.showToast(R.string.repay_waring_success);
                        // The in-memory user info is updated first, so the JSON written on the
                        // next line carries pwdStatus "1".
                        UserInfoManager.getInstance().getDyUserInfo().setPwdStatus("1");
                        SpUtils.saveString(SetLoginPwdActivity.this, "data_key_user_info", JSON.toJSONString(UserInfoManager.getInstance().getInfo()));
                        // The caller gets RESULT_OK only after the updated info has been saved.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Returns false and shows a toast at the first check that fails: first the rule in
     * Common.checkLoginPassword, then the match. TextUtils.equals compares the text exactly, so
     * "Abc1" and "abc1" do not match.
     */
    private boolean verifyInputData() {
        if (!Common.checkLoginPassword(edtPassWd.getText().toString())) {
            showToast(getString(R.string.hint_login_passwd_rule));
            return false;
        }
        if (!TextUtils.equals(edtPassWd.getText(), edtPassWdConfirm.getText())) {
            showToast(getString(R.string.hint_pwd_unmatch));
            return false;
        }
        return true;

    }

}
