/*
 * Binds the category activity's list field to its view by id and clears it on unbind.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.MListView;

public class OrderCategoryActivity_ViewBinding implements Unbinder {
  private OrderCategoryActivity target;

  @UiThread
  public OrderCategoryActivity_ViewBinding(OrderCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCategoryActivity_ViewBinding(OrderCategoryActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this id raises an exception naming the field.
    target.lvOrderCategory = Utils.findRequiredViewAsType(source, R.id.lv_order_category, "field 'lvOrderCategory'", MListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.lvOrderCategory = null;
  }
}
