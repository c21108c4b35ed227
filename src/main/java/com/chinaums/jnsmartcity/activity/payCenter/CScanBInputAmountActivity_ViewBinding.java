/*
 * Binds the merchant-name text, amount field and confirm button of CScanBInputAmountActivity by id
 * into its public fields, and clears them on unbind. Binding fails at once if an id is missing or
 * its view has another type.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;

public class CScanBInputAmountActivity_ViewBinding implements Unbinder {
    private CScanBInputAmountActivity target;

    @UiThread
    public CScanBInputAmountActivity_ViewBinding(CScanBInputAmountActivity target) {
        // The window's decor view is searched when no other root is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CScanBInputAmountActivity_ViewBinding(CScanBInputAmountActivity target, View source) {
        this.target = target;

        target.merchantNameTv = Utils.findRequiredViewAsType(source, R.id.merchant_name_tv, "field 'merchantNameTv'", TextView.class);
        target.amountEt = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'amountEt'", EditText.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", NoDoubleClickButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CScanBInputAmountActivity target = this.target;
        // A second unbind finds target already null and throws; the first nulls both the reference
        // here and the activity's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.merchantNameTv = null;
        target.amountEt = null;
        target.btnConfirm = null;
    }
}
