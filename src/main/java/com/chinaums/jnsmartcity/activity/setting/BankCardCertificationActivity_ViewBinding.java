/*
 * Looks up six views in the bank card certification screen's layout by resource id and stores them
 * in that activity's fields, then clears those fields again on unbind. The one-argument
 * constructor searches the whole window; the two-argument one searches the view it is given.
 * Unbind may run only once, because a second call throws.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.IdentityCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;

public class BankCardCertificationActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. Unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private BankCardCertificationActivity target;

    @UiThread
    public BankCardCertificationActivity_ViewBinding(BankCardCertificationActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankCardCertificationActivity_ViewBinding(BankCardCertificationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type. The
        // quoted text names the field in that error.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name_real_name, "field 'etUserName'", EditText.class);
        target.etIDCardNo = Utils.findRequiredViewAsType(source, R.id.et_id_card_no_real_name, "field 'etIDCardNo'", IdentityCardClearEditText.class);
        target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_no_real_name, "field 'etBankCardNo'", BankCardClearEditText.class);
        target.tvSupportCardList = Utils.findRequiredViewAsType(source, R.id.tv_supportCardList, "field 'tvSupportCardList'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", TextView.class);
        target.etBankCardPhone = Utils.findRequiredViewAsType(source, R.id.et_mobile_real_name, "field 'etBankCardPhone'", PhoneClearEditText.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the null check and the
        // field resets below act on the same activity.
        BankCardCertificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the activity no longer points at views from a layout
        // that has been unbound.
        target.etUserName = null;
        target.etIDCardNo = null;
        target.etBankCardNo = null;
        target.tvSupportCardList = null;
        target.tvNext = null;
        target.etBankCardPhone = null;

    }
}
