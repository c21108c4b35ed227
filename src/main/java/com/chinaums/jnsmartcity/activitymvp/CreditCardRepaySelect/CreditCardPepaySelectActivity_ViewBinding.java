/*
 * Binds three views of CreditCardPepaySelectActivity by resource ID and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form accepts any root view. Each lookup fails if the view is missing or has the
 * wrong type.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;

public class CreditCardPepaySelectActivity_ViewBinding implements Unbinder {
  private CreditCardPepaySelectActivity target;

  @UiThread
  public CreditCardPepaySelectActivity_ViewBinding(CreditCardPepaySelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardPepaySelectActivity_ViewBinding(CreditCardPepaySelectActivity target,
      View source) {
    this.target = target;

    target.cardListView = Utils.findRequiredViewAsType(source, R.id.second_pay_list, "field 'cardListView'", PinnedReFreshHeaderListView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.second_pay_next, "field 'btnNext'", Button.class);
    target.cardListContainer = Utils.findRequiredViewAsType(source, R.id.second_pay_list_container, "field 'cardListContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardPepaySelectActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.cardListView = null;
    target.btnNext = null;
    target.cardListContainer = null;
  }
}
