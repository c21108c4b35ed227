/*
 * Binds the five views of one pay-mode list row to SelectPaymodeFragment.PaymodeAdapter.ViewHolder
 * and releases them in unbind. ButterKnife.bind in the holder's constructor reaches this class
 * once for each inflated row, so every row view has its own binding. Four views are cast to
 * ImageView or TextView. The divider is fetched as a plain View because the adapter only changes
 * its visibility. A second unbind throws IllegalStateException.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class SelectPaymodeFragment$PaymodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectPaymodeFragment.PaymodeAdapter.ViewHolder target;

  @UiThread
  public SelectPaymodeFragment$PaymodeAdapter$ViewHolder_ViewBinding(SelectPaymodeFragment.PaymodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon_bank, "field 'ivIcon'", ImageView.class);
    target.payMode = Utils.findRequiredViewAsType(source, R.id.tv_default_paymode, "field 'payMode'", TextView.class);
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'accountBalance'", TextView.class);
    target.cardState = Utils.findRequiredViewAsType(source, R.id.tv_card_state, "field 'cardState'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.v_divide_line, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymodeFragment.PaymodeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.payMode = null;
    target.accountBalance = null;
    target.cardState = null;
    target.divider = null;
  }
}
