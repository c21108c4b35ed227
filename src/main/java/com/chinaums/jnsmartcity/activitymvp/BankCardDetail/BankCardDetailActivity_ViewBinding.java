/*
 * Binds the fourteen annotated views of BankCardDetailActivity through ButterKnife and releases
 * them in unbind. Every lookup is required, so the layout set before binding must contain each id
 * with the declared type, including an MListView for lv_mine1 and a plain ListView for
 * lv_card_other.
 */
package com.chinaums.jnsmartcity.activitymvp.BankCardDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.MListView;

public class BankCardDetailActivity_ViewBinding implements Unbinder {
  private BankCardDetailActivity target;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set.
   */
  @UiThread
  public BankCardDetailActivity_ViewBinding(BankCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardDetailActivity_ViewBinding(BankCardDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
    // is missing or the view has another type. The fields are protected and this class is in the
    // same package, so it can assign them directly.
    target.mIv_card_icon = Utils.findRequiredViewAsType(source, R.id.iv_card_icon, "field 'mIv_card_icon'", ImageView.class);
    target.mTv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTv_card_name'", TextView.class);
    target.mTv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'mTv_card_type'", TextView.class);
    target.mTv_card_num = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'mTv_card_num'", TextView.class);
    target.mTv_card_balance = Utils.findRequiredViewAsType(source, R.id.tv_card_balance, "field 'mTv_card_balance'", TextView.class);
    target.mTv_card_organization = Utils.findRequiredViewAsType(source, R.id.tv_card_organization, "field 'mTv_card_organization'", TextView.class);
    target.mLl_card_bg = Utils.findRequiredViewAsType(source, R.id.ll_card_bg, "field 'mLl_card_bg'", LinearLayout.class);
    target.mIv_unbind_card = Utils.findRequiredViewAsType(source, R.id.iv_unbind_card, "field 'mIv_unbind_card'", ImageView.class);
    target.mTv_unbind_card = Utils.findRequiredViewAsType(source, R.id.tv_unbind_card, "field 'mTv_unbind_card'", TextView.class);
    target.mLl_unbind_card = Utils.findRequiredViewAsType(source, R.id.ll_unbind_card, "field 'mLl_unbind_card'", LinearLayout.class);
    target.lvMine1 = Utils.findRequiredViewAsType(source, R.id.lv_mine1, "field 'lvMine1'", MListView.class);
    target.mLl_card_other = Utils.findRequiredViewAsType(source, R.id.ll_card_other, "field 'mLl_card_other'", LinearLayout.class);
    target.mLv_card_other = Utils.findRequiredViewAsType(source, R.id.lv_card_other, "field 'mLv_card_other'", ListView.class);
    target.mLl_card_other1 = Utils.findRequiredViewAsType(source, R.id.ll_card_other1, "field 'mLl_card_other1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardDetailActivity target = this.target;
    // Unbinding twice throws. The target reference is dropped before the fields are nulled, so
    // after this call neither the activity nor its views are held here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv_card_icon = null;
    target.mTv_card_name = null;
    target.mTv_card_type = null;
    target.mTv_card_num = null;
    target.mTv_card_balance = null;
    target.mTv_card_organization = null;
    target.mLl_card_bg = null;
    target.mIv_unbind_card = null;
    target.mTv_unbind_card = null;
    target.mLl_unbind_card = null;
    target.lvMine1 = null;
    target.mLl_card_other = null;
    target.mLv_card_other = null;
    target.mLl_card_other1 = null;
  }
}
