/*
 * ButterKnife binding that assigns StatusCertificationActivity's certification list view and
 * clears it on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.MListView;

public class StatusCertificationActivity_ViewBinding implements Unbinder {
  private StatusCertificationActivity target;

  @UiThread
  public StatusCertificationActivity_ViewBinding(StatusCertificationActivity target) {
    // Looks the view up under the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusCertificationActivity_ViewBinding(StatusCertificationActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view is not an MListView.
    target.lvStatusCert = Utils.findRequiredViewAsType(source, R.id.lv_status_cert, "field 'lvStatusCert'", MListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusCertificationActivity target = this.target;
    // Fails on a second unbind, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvStatusCert = null;
  }
}
