/*
 * Fills the five bound view fields of the pay-password screen, and also attaches the confirm
 * button's click listener, which calls onConfirmClick. Unbind nulls the fields, detaches that
 * listener and then forgets the button. The button view is kept in its own field so the listener
 * can still be removed after the activity's field has been cleared.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class ChangePayPwdActivity_ViewBinding implements Unbinder {
    private ChangePayPwdActivity target;

    /**
     * Kept separately from target.btnConfirmPayPwd, which unbind nulls first, so that the listener
     * can still be removed afterwards.
     */
    private View btnConfirmPayPwdView;

    @UiThread
    public ChangePayPwdActivity_ViewBinding(ChangePayPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePayPwdActivity_ViewBinding(ChangePayPwdActivity target, View source) {
        this.target = target;

        target.etOldPayPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pay_pwd, "field 'etOldPayPwd'", ClearEditText.class);
        target.etNewPayPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pay_pwd, "field 'etNewPayPwd'", ClearEditText.class);
        target.etNewPayPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_new_pay_pwd_confirm, "field 'etNewPayPwdConfirm'", ClearEditText.class);
        // The untyped view is fetched once and used both for the typed field and for the listener.
        // The message names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.btn_confirm_pay_pwd, "field 'btnConfirmPayPwd' and method 'onConfirmClick'");
        target.btnConfirmPayPwd = Utils.castView(view, R.id.btn_confirm_pay_pwd, "field 'btnConfirmPayPwd'", NoDoubleClickButton.class);
        btnConfirmPayPwdView = view;
        // The listener's target is the constructor parameter captured by the anonymous class, not
        // the field. Clicks would keep reaching the activity until the listener is removed in
        // unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangePayPwdActivity target = this.target;
        // A repeated unbind throws here, before btnConfirmPayPwdView, which is already null by
        // then, is touched below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPayPwd = null;
        target.etNewPayPwd = null;
        target.etNewPayPwdConfirm = null;
        target.btnConfirmPayPwd = null;
        target.btnShowPassword = null;

        // Detaching the listener breaks the button's reference to the activity held through the
        // captured parameter.
        btnConfirmPayPwdView.setOnClickListener(null);
        btnConfirmPayPwdView = null;
    }
}
