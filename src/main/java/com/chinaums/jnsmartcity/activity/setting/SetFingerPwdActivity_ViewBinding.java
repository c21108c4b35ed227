/*
 * Binds SetFingerPwdActivity's fingerOptIv from the given root view, or from the activity's decor
 * view in the one-argument form. unbind clears the field and throws IllegalStateException if
 * called twice.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class SetFingerPwdActivity_ViewBinding implements Unbinder {
  private SetFingerPwdActivity target;

  @UiThread
  public SetFingerPwdActivity_ViewBinding(SetFingerPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetFingerPwdActivity_ViewBinding(SetFingerPwdActivity target, View source) {
    this.target = target;

    // Binding fails here when finger_opt is missing from the layout or is not an ImageView.
    target.fingerOptIv = Utils.findRequiredViewAsType(source, R.id.finger_opt, "field 'fingerOptIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFingerPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fingerOptIv = null;
  }
}
