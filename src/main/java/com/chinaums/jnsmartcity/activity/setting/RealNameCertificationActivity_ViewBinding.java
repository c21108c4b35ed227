/*
 * Butter Knife binding for RealNameCertificationActivity. It fills the name and ID inputs, the
 * phone input and the next button from a source view, the window's decor view by default, and
 * nulls all four on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.IdentityCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;

public class RealNameCertificationActivity_ViewBinding implements Unbinder {
    private RealNameCertificationActivity target;

    @UiThread
    public RealNameCertificationActivity_ViewBinding(RealNameCertificationActivity target) {
        // Single-argument form for activities, where the decor view holds the whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RealNameCertificationActivity_ViewBinding(RealNameCertificationActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed: a missing id or a view of another class fails during
        // binding rather than leaving a null field for initView to hit.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name_real_name, "field 'etUserName'", ClearEditText.class);
        target.etIDCardNo = Utils.findRequiredViewAsType(source, R.id.et_id_card_no_real_name, "field 'etIDCardNo'", IdentityCardClearEditText.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", NoDoubleClickButton.class);
        target.etBankCardPhone = Utils.findRequiredViewAsType(source, R.id.et_mobile_real_name, "field 'etBankCardPhone'", PhoneClearEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealNameCertificationActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.etIDCardNo = null;
        target.tvNext = null;
        target.etBankCardPhone = null;
    }
}
