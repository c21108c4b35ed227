/*
 * Fills the four view fields of a SupportCardListAdapter row holder by finding each id in the row
 * view and checking its type. unbind empties those fields again. The ViewHolder constructor
 * reaches this binding through ButterKnife.bind, once for each newly inflated row.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.RoundImageView;

public class SupportCardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SupportCardListAdapter.ViewHolder target;

  @UiThread
  public SupportCardListAdapter$ViewHolder_ViewBinding(SupportCardListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field in its message, if the id is missing
    // from the row layout or the view has a different type.
    target.mBankLogo = Utils.findRequiredViewAsType(source, R.id.ppplugin_supportcard_banklogo, "field 'mBankLogo'", RoundImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.ppplugin_supportcard_name, "field 'mBankName'", TextView.class);
    target.mIsSupportCredit = Utils.findRequiredViewAsType(source, R.id.ppplugin_supportcard_credit_img, "field 'mIsSupportCredit'", ImageView.class);
    target.mIsSupportDebit = Utils.findRequiredViewAsType(source, R.id.ppplugin_supportcard_debit_img, "field 'mIsSupportDebit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportCardListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankLogo = null;
    target.mBankName = null;
    target.mIsSupportCredit = null;
    target.mIsSupportDebit = null;
  }
}
