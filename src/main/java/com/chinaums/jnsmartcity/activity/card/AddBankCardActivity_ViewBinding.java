/*
 * Assigns AddBankCardActivity's three annotated view fields from the given root, which is the
 * activity window's decor view by default, and sets them back to null on unbind. Each lookup
 * throws if the layout lacks the id or the view has a different type, so the layout must contain
 * all three views.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class AddBankCardActivity_ViewBinding implements Unbinder {
    private AddBankCardActivity target;

    @UiThread
    public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBankCardActivity_ViewBinding(AddBankCardActivity target, View source) {
        this.target = target;

        target.etCardPerson = Utils.findRequiredViewAsType(source, R.id.et_card_person_name, "field 'etCardPerson'", ClearEditText.class);
        target.etCardNumber = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNumber'", BankCardClearEditText.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", NoDoubleClickButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddBankCardActivity target = this.target;
        // A second unbind is an error; target is nulled before the fields are cleared, so any
        // repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCardPerson = null;
        target.etCardNumber = null;
        target.tvNext = null;
    }
}
