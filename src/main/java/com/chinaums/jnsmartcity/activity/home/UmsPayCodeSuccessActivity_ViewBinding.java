/*
 * Binds the payment success screen's seven view fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, so the layout must
 * already be set. Butterknife's findRequiredViewAsType fails at bind time if a view is absent or
 * of the wrong type; the quoted field name is used in that error. unbind may run once per binder.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class UmsPayCodeSuccessActivity_ViewBinding implements Unbinder {
  private UmsPayCodeSuccessActivity target;

  @UiThread
  public UmsPayCodeSuccessActivity_ViewBinding(
      UmsPayCodeSuccessActivity target) {
    // Searching from the decor view covers the whole window, including content placed by the base
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UmsPayCodeSuccessActivity_ViewBinding(UmsPayCodeSuccessActivity target,
      View source) {
    this.target = target;

    target.tvPayXianAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_xian_amount, "field 'tvPayXianAmount'", TextView.class);
    target.tvPayYuanAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_yuan_amount, "field 'tvPayYuanAmount'", TextView.class);
    target.tvPayYouName = Utils.findRequiredViewAsType(source, R.id.tv_pay_you_name, "field 'tvPayYouName'", TextView.class);
    target.tvPayYouAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_you_amount, "field 'tvPayYouAmount'", TextView.class);
    target.tvPayOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_info, "field 'tvPayOrderInfo'", TextView.class);
    target.tvPayOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_order_time, "field 'tvPayOrderTime'", TextView.class);
    target.llBusCoupon = Utils.findRequiredViewAsType(source, R.id.ll_bus_coupon, "field 'llBusCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UmsPayCodeSuccessActivity target = this.target;
    // A second unbind throws rather than silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binder never keeps the
    // activity alive.
    this.target = null;

    target.tvPayXianAmount = null;
    target.tvPayYuanAmount = null;
    target.tvPayYouName = null;
    target.tvPayYouAmount = null;
    target.tvPayOrderInfo = null;
    target.tvPayOrderTime = null;
    target.llBusCoupon = null;
  }
}
