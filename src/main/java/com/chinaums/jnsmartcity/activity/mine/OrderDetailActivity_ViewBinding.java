/*
 * Binds the six order-detail text views from a layout into fields of OrderDetailActivity and
 * clears them again in unbind. The one-argument constructor looks the views up under the
 * activity's window decor view, so the content layout must already be set when it runs.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    target.orderTvType = Utils.findRequiredViewAsType(source, R.id.order_tv_type, "field 'orderTvType'", TextView.class);
    target.orderTvMoney = Utils.findRequiredViewAsType(source, R.id.order_tv_money, "field 'orderTvMoney'", TextView.class);
    // The layout id order_tv_statu fills the orderTvStatus field; renaming either side in the
    // layout or the activity breaks this lookup.
    target.orderTvStatus = Utils.findRequiredViewAsType(source, R.id.order_tv_statu, "field 'orderTvStatus'", TextView.class);
    target.orderTvNumber = Utils.findRequiredViewAsType(source, R.id.order_tv_number, "field 'orderTvNumber'", TextView.class);
    target.orderTvTime = Utils.findRequiredViewAsType(source, R.id.order_tv_time, "field 'orderTvTime'", TextView.class);
    target.orderTvTradeTime = Utils.findRequiredViewAsType(source, R.id.order_tv_tradetime, "field 'orderTvTradeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderTvType = null;
    target.orderTvMoney = null;
    target.orderTvStatus = null;
    target.orderTvNumber = null;
    target.orderTvTime = null;
    target.orderTvTradeTime = null;
  }
}
