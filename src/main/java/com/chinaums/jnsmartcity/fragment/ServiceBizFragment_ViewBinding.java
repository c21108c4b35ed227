/*
 * ButterKnife binding for ServiceBizFragment. It fills the title text view and the service
 * RecyclerView from the inflated layout, and clears both fields on unbind.
 */
package com.chinaums.jnsmartcity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class ServiceBizFragment_ViewBinding implements Unbinder {
  private ServiceBizFragment target;

  @UiThread
  public ServiceBizFragment_ViewBinding(ServiceBizFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvMyService = Utils.findRequiredViewAsType(source, R.id.rv_my_service, "field 'rvMyService'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceBizFragment target = this.target;
    // unbind works only once. target is set to null before the fields are cleared, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMyService = null;
  }
}
