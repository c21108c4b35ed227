/*
 * Connects the sixteen annotated view fields of the bill-detail activity to views in its layout by
 * id, and releases them on unbind. Construction does all lookups at once, so the layout must be
 * inflated first. unbind reverses each assignment and can run only once per binding.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class OrderDetail2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the binding as cleared.
   */
  private OrderDetail2Activity target;

  @UiThread
  public OrderDetail2Activity_ViewBinding(OrderDetail2Activity target) {
    // Uses the window's decor view as the search root, so every view in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetail2Activity_ViewBinding(OrderDetail2Activity target, View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a view of another class raises an
    // exception whose message names the field given in the description string.
    target.merchantLogoIv = Utils.findRequiredViewAsType(source, R.id.merchant_logo, "field 'merchantLogoIv'", ImageView.class);
    target.merchantNameTv = Utils.findRequiredViewAsType(source, R.id.merchant_name_tv, "field 'merchantNameTv'", TextView.class);
    // The optional-amount rows are bound no matter whether init later shows or hides them;
    // visibility does not affect the lookup.
    target.orderOriAmountLl = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_item_pay_ori_amount, "field 'orderOriAmountLl'", LinearLayout.class);
    target.orderOriAmountTv = Utils.findRequiredViewAsType(source, R.id.order_detail_item_pay_ori_amount, "field 'orderOriAmountTv'", TextView.class);
    target.orderDiscountAmountLl = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_item_pay_discount_amount, "field 'orderDiscountAmountLl'", LinearLayout.class);
    target.orderDiscountAmountTv = Utils.findRequiredViewAsType(source, R.id.order_detail_item_pay_discount_amount, "field 'orderDiscountAmountTv'", TextView.class);
    target.orderAmountTv = Utils.findRequiredViewAsType(source, R.id.order_amount_tv, "field 'orderAmountTv'", TextView.class);
    target.orderResultTv = Utils.findRequiredViewAsType(source, R.id.order_result_tv, "field 'orderResultTv'", TextView.class);
    target.orderDetailItemPayTypeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_item_pay_type, "field 'orderDetailItemPayTypeTv'", TextView.class);
    target.orderDescTv = Utils.findRequiredViewAsType(source, R.id.order_desc_tv, "field 'orderDescTv'", TextView.class);
    target.orderTypeTv = Utils.findRequiredViewAsType(source, R.id.order_type_tv, "field 'orderTypeTv'", TextView.class);
    target.createOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.create_order_time_tv, "field 'createOrderTimeTv'", TextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", TextView.class);
    // The refund block and its children are bound every time, although init shows them only for
    // payment-code trades.
    target.orderRefundInfo = Utils.findRequiredViewAsType(source, R.id.order_refund_info, "field 'orderRefundInfo'", LinearLayout.class);
    target.orderRefundOrderNoTv = Utils.findRequiredViewAsType(source, R.id.order_refund_order_no, "field 'orderRefundOrderNoTv'", TextView.class);
    target.codeBarImage = Utils.findRequiredViewAsType(source, R.id.code_bar_image, "field 'codeBarImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the views are released; a
    // repeated call then throws.
    OrderDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so the activity must not touch its views past that
    // point.
    target.merchantLogoIv = null;
    target.merchantNameTv = null;
    target.orderOriAmountLl = null;
    target.orderOriAmountTv = null;
    target.orderDiscountAmountLl = null;
    target.orderDiscountAmountTv = null;
    target.orderAmountTv = null;
    target.orderResultTv = null;
    target.orderDetailItemPayTypeTv = null;
    target.orderDescTv = null;
    target.orderTypeTv = null;
    target.createOrderTimeTv = null;
    target.orderNoTv = null;
    target.orderRefundInfo = null;
    target.orderRefundOrderNoTv = null;
    target.codeBarImage = null;
  }
}
