/*
 * Butter Knife binding for the two list views of PasswordSettingsActivity. It looks them up in the
 * activity's decor view unless another source view is passed, and unbind nulls both fields.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class PasswordSettingsActivity_ViewBinding implements Unbinder {
    private PasswordSettingsActivity target;

    @UiThread
    public PasswordSettingsActivity_ViewBinding(PasswordSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordSettingsActivity_ViewBinding(PasswordSettingsActivity target, View source) {
        this.target = target;

        // The lookup is required: a missing view, or one of another type, fails right here instead
        // of leaving a null field.
        target.lvAccountLogin = Utils.findRequiredViewAsType(source, R.id.lv_account_login, "field 'lvAccountLogin'", ListView.class);
        target.lvAccountPay = Utils.findRequiredViewAsType(source, R.id.lv_account_pay, "field 'lvAccountPay'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSettingsActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvAccountLogin = null;
        target.lvAccountPay = null;
    }
}
