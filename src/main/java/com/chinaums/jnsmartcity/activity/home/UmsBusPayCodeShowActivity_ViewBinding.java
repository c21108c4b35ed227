/*
 * Connects the activity's annotated view fields to views looked up by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root. Each field is filled once at construction, and unbind nulls them all and may run only
 * once.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.RoundImageView;

public class UmsBusPayCodeShowActivity_ViewBinding implements Unbinder {
  private UmsBusPayCodeShowActivity target;

  @UiThread
  public UmsBusPayCodeShowActivity_ViewBinding(UmsBusPayCodeShowActivity target) {
    // The decor view is the window's top-level view, so ids anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UmsBusPayCodeShowActivity_ViewBinding(UmsBusPayCodeShowActivity target, View source) {
    this.target = target;

    // If a required view is absent or of another type, the lookup throws, and the message names
    // the field.
    target.mTvMoreSetting = Utils.findRequiredViewAsType(source, R.id.tv_more_setting, "field 'mTvMoreSetting'", TextView.class);
    target.mIvTwoCode = Utils.findRequiredViewAsType(source, R.id.iv_two_code, "field 'mIvTwoCode'", ImageView.class);
    target.mIvCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_cardIcon, "field 'mIvCardIcon'", RoundImageView.class);
    target.mTvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_card_info, "field 'mTvCardInfo'", TextView.class);
    target.mLlSelectCard = Utils.findRequiredViewAsType(source, R.id.ll_select_card, "field 'mLlSelectCard'", LinearLayout.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.llBig = Utils.findRequiredViewAsType(source, R.id.ll_big, "field 'llBig'", LinearLayout.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UmsBusPayCodeShowActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the activity after
    // unbinding.
    this.target = null;

    target.mTvMoreSetting = null;
    target.mIvTwoCode = null;
    target.mIvCardIcon = null;
    target.mTvCardInfo = null;
    target.mLlSelectCard = null;
    target.llMore = null;
    target.llBig = null;
    target.ivQrCode = null;
  }
}
