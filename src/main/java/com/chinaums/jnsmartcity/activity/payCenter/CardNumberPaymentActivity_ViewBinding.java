/*
 * Binds seven view fields of the card-number payment screen to views in its layout, and later
 * clears them. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor searches whatever root it is given. unbind nulls every bound field and
 * works only once per binding object; a second call throws.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class CardNumberPaymentActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind runs and null after that, which is how a repeated unbind is detected.
     */
    private CardNumberPaymentActivity target;

    @UiThread
    public CardNumberPaymentActivity_ViewBinding(CardNumberPaymentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardNumberPaymentActivity_ViewBinding(CardNumberPaymentActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field description in its message, if the id is
        // absent under source or the view has a different type, so a layout mismatch shows up at
        // bind time.
        target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'etCardNum'", ClearEditText.class);
        target.ivCardHistory = Utils.findRequiredViewAsType(source, R.id.iv_card_history, "field 'ivCardHistory'", ImageView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_cardphone, "field 'etMobile'", ClearEditText.class);
        target.tvAddRecord = Utils.findRequiredViewAsType(source, R.id.add_record_title, "field 'tvAddRecord'", TextView.class);
        target.cbAutoBind = Utils.findRequiredViewAsType(source, R.id.cb_auto_bind, "field 'cbAutoBind'", CheckBox.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", TextView.class);
        target.tvSupportCardList = Utils.findRequiredViewAsType(source, R.id.tv_supportCardList, "field 'tvSupportCardList'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardNumberPaymentActivity target = this.target;
        // The target is checked and cleared before any field is touched, so a second call fails at
        // once instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCardNum = null;
        target.ivCardHistory = null;
        target.etMobile = null;
        target.tvAddRecord = null;
        target.cbAutoBind = null;
        target.tvNext = null;
        target.tvSupportCardList = null;
    }
}
