/*
 * Binds eight views of a PwdLoginActivity to its fields by view ID: the phone and password inputs,
 * the show-password and submit buttons, the forgot-password and switch-login labels, and the two
 * agreement links. unbind clears them again. Each lookup throws if the ID is missing or the view
 * has another type, so the layout must contain all eight. The binding can be cleared only once.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;

public class PwdLoginActivity_ViewBinding implements Unbinder {
    private PwdLoginActivity target;

    @UiThread
    public PwdLoginActivity_ViewBinding(PwdLoginActivity target) {
        // With no root given, views are looked up from the window's decor view, so the content
        // layout must already be in place when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PwdLoginActivity_ViewBinding(PwdLoginActivity target, View source) {
        this.target = target;

        // The field types must match the layout: the phone field must be a PhoneClearEditText,
        // because the activity reads getInputNumString from it.
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phoneNumber, "field 'edtPhoneNumber'", PhoneClearEditText.class);
        target.edtPassWdConfirm = Utils.findRequiredViewAsType(source, R.id.edt_passwdConfrim, "field 'edtPassWdConfirm'", ClearEditText.class);
        target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
        target.tvForgetPWD = Utils.findRequiredViewAsType(source, R.id.tv_forgetPWD, "field 'tvForgetPWD'", TextView.class);
        target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", NoDoubleClickButton.class);
        target.mTvPwdLogin = Utils.findRequiredViewAsType(source, R.id.tv_pwd_login, "field 'mTvPwdLogin'", TextView.class);
        target.mTvAgreement1 = Utils.findRequiredViewAsType(source, R.id.tv_agreement1, "field 'mTvAgreement1'", TextView.class);
        target.mTvAgreement2 = Utils.findRequiredViewAsType(source, R.id.tv_agreement2, "field 'mTvAgreement2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdLoginActivity target = this.target;
        // A second unbind throws, because target is nulled right after this check, before the
        // fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPhoneNumber = null;
        target.edtPassWdConfirm = null;
        target.btnShowPassword = null;
        target.tvForgetPWD = null;
        target.btnComplete = null;
        target.mTvPwdLogin = null;
        target.mTvAgreement1 = null;
        target.mTvAgreement2 = null;
    }
}
