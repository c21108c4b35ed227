/*
 * Fills the five bound view fields of the login-password screen from its layout and nulls them on
 * unbind. No click listener is attached here, because that screen wires its submit button through
 * RxViewUtils instead.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class ChangeLoginPwdActivity_ViewBinding implements Unbinder {
    private ChangeLoginPwdActivity target;

    @UiThread
    public ChangeLoginPwdActivity_ViewBinding(ChangeLoginPwdActivity target) {
        // Searches the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeLoginPwdActivity_ViewBinding(ChangeLoginPwdActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in the message.
        target.etOldLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_old_login_pwd, "field 'etOldLoginPwd'", ClearEditText.class);
        target.etNewPayPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pay_pwd, "field 'etNewPayPwd'", ClearEditText.class);
        target.etNewPayPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_pay_pwd_confirm, "field 'etNewPayPwdConfirm'", ClearEditText.class);
        target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
        target.btnCompleteLoginPwd = Utils.findRequiredViewAsType(source, R.id.btn_complete_login_pwd, "field 'btnCompleteLoginPwd'", NoDoubleClickButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangeLoginPwdActivity target = this.target;
        // A second unbind finds the target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldLoginPwd = null;
        target.etNewPayPwd = null;
        target.etNewPayPwdConfirm = null;
        target.btnShowPassword = null;
        target.btnCompleteLoginPwd = null;
    }
}
