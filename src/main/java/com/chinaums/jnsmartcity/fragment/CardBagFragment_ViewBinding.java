/*
 * ButterKnife binding for CardBagFragment. The constructor looks up the pager and the three tab
 * views in the inflated layout and stores them in the fragment's fields. unbind clears those
 * fields and may be called only once.
 */
package com.chinaums.jnsmartcity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class CardBagFragment_ViewBinding implements Unbinder {
  private CardBagFragment target;

  @UiThread
  public CardBagFragment_ViewBinding(CardBagFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.vpCardBag = Utils.findRequiredViewAsType(source, R.id.vp_card_bag, "field 'vpCardBag'", ViewPager.class);
    target.tvCertCard = Utils.findRequiredViewAsType(source, R.id.tv_cert_card, "field 'tvCertCard'", TextView.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tvBankCard'", TextView.class);
    target.tvConsumeCard = Utils.findRequiredViewAsType(source, R.id.tv_consume_card, "field 'tvConsumeCard'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBagFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCardBag = null;
    target.tvCertCard = null;
    target.tvBankCard = null;
    target.tvConsumeCard = null;
  }
}
