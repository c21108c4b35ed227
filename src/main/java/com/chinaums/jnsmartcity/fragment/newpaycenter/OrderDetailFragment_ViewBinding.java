/*
 * Binds ten OrderDetailFragment fields to the views with the matching ids under source: the close
 * icon, the order id, pay-mode, balance, original, discount and payable amount texts, the discount
 * and pay-mode containers, and the confirm button. unbind sets them all back to null. Each lookup
 * passes the field's name, so a missing or wrongly typed view fails during construction with that
 * field named. Both containers are looked up as LinearLayout, so the layout must use that class,
 * or a subclass of it, at those two ids. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
  private OrderDetailFragment target;

  @UiThread
  public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvDefaultPayMode = Utils.findRequiredViewAsType(source, R.id.tv_default_paymode, "field 'tvDefaultPayMode'", TextView.class);
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.tvOriginAmount = Utils.findRequiredViewAsType(source, R.id.tv_origin_amount, "field 'tvOriginAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.rlMarketDiscountContainer = Utils.findRequiredViewAsType(source, R.id.rl_market_discount_container, "field 'rlMarketDiscountContainer'", LinearLayout.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvPayAmount'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.rlPayMode = Utils.findRequiredViewAsType(source, R.id.rl_payMode, "field 'rlPayMode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailFragment target = this.target;
    // The local copy keeps the fragment reachable so its fields can still be nulled after
    // this.target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvOrderId = null;
    target.tvDefaultPayMode = null;
    target.tvAccountBalance = null;
    target.tvOriginAmount = null;
    target.tvDiscountAmount = null;
    target.rlMarketDiscountContainer = null;
    target.tvPayAmount = null;
    target.btnConfirm = null;
    target.rlPayMode = null;
  }
}
