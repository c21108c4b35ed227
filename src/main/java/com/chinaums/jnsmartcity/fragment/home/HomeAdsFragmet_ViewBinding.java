/*
 * Binds the rv_ads RecyclerView from the inflated layout into the fragment's mRvAds field and
 * clears that field on unbind; findRequiredViewAsType fails when the view is missing or of another
 * type.
 */
package com.chinaums.jnsmartcity.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class HomeAdsFragmet_ViewBinding implements Unbinder {
  private HomeAdsFragmet target;

  @UiThread
  public HomeAdsFragmet_ViewBinding(HomeAdsFragmet target, View source) {
    this.target = target;

    target.mRvAds = Utils.findRequiredViewAsType(source, R.id.rv_ads, "field 'mRvAds'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdsFragmet target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAds = null;
  }
}
