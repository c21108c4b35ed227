/*
 * Binds the top-bar views, list and containers of OrderManagerActivity, and routes clicks on the
 * return, title, down-arrow and confirm views to its onViewClicked through debouncing listeners.
 * The constructor fails if any required view is missing from the layout or has the wrong type. The
 * clickable views are kept in fields so that unbind can detach their listeners; unbind also nulls
 * the activity's bound fields and may run only once.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;

public class OrderManagerActivity_ViewBinding implements Unbinder {
  private OrderManagerActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View uptlReturnClickView;

  private View uptlTitleClickView;

  private View titleDownArrowClickView;

  private View titleCertainClickView;

  @UiThread
  public OrderManagerActivity_ViewBinding(OrderManagerActivity target) {
    // Uses the decor view, so the activity's content layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderManagerActivity_ViewBinding(final OrderManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup both fill the field and receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.uptl_return, "field 'uptlReturn' and method 'onViewClicked'");
    target.uptlReturn = Utils.castView(view, R.id.uptl_return, "field 'uptlReturn'", ImageView.class);
    uptlReturnClickView = view;
    // The debouncing listener filters out repeated clicks before calling onViewClicked, in
    // addition to the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.uptlIcon = Utils.findRequiredViewAsType(source, R.id.uptl_icon, "field 'uptlIcon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.uptl_title, "field 'uptlTitle' and method 'onViewClicked'");
    target.uptlTitle = Utils.castView(view, R.id.uptl_title, "field 'uptlTitle'", TextView.class);
    uptlTitleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upivl_down_arrow, "field 'titleDownArrow' and method 'onViewClicked'");
    target.titleDownArrow = Utils.castView(view, R.id.upivl_down_arrow, "field 'titleDownArrow'", LinearLayout.class);
    titleDownArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_certain, "field 'titleCertain' and method 'onViewClicked'");
    target.titleCertain = Utils.castView(view, R.id.title_certain, "field 'titleCertain'", Button.class);
    titleCertainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTopNavigater = Utils.findRequiredViewAsType(source, R.id.ll_top_navigater, "field 'llTopNavigater'", LinearLayout.class);
    target.rlNoOrderlistContainer = Utils.findRequiredViewAsType(source, R.id.rl_noorder_view, "field 'rlNoOrderlistContainer'", RelativeLayout.class);
    // lvOrders is the custom pinned-header list; the layout element must have that type or the
    // cast fails.
    target.lvOrders = Utils.findRequiredViewAsType(source, R.id.ci_ilife_mygroupbuy_list_pay, "field 'lvOrders'", PinnedReFreshHeaderListView.class);
    target.fllOrderListContainer = Utils.findRequiredViewAsType(source, R.id.fl_order_container, "field 'fllOrderListContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderManagerActivity target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uptlReturn = null;
    target.uptlIcon = null;
    target.uptlTitle = null;
    target.ivArrowDown = null;
    target.titleDownArrow = null;
    target.titleCertain = null;
    target.llTopNavigater = null;
    target.rlNoOrderlistContainer = null;
    target.lvOrders = null;
    target.fllOrderListContainer = null;

    // Listeners are removed before the views are dropped, so the views no longer call into the
    // activity.
    uptlReturnClickView.setOnClickListener(null);
    uptlReturnClickView = null;
    uptlTitleClickView.setOnClickListener(null);
    uptlTitleClickView = null;
    titleDownArrowClickView.setOnClickListener(null);
    titleDownArrowClickView = null;
    titleCertainClickView.setOnClickListener(null);
    titleCertainClickView = null;
  }
}
