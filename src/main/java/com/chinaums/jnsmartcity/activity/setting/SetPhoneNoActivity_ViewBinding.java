/*
 * ButterKnife binding that assigns SetPhoneNoActivity's phone text and modify button from the
 * layout and clears both on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;

public class SetPhoneNoActivity_ViewBinding implements Unbinder {
  private SetPhoneNoActivity target;

  @UiThread
  public SetPhoneNoActivity_ViewBinding(SetPhoneNoActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPhoneNoActivity_ViewBinding(SetPhoneNoActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view is not a
    // NoDoubleClickButton.
    target.modifyBtn = Utils.findRequiredViewAsType(source, R.id.btn_modify, "field 'modifyBtn'", NoDoubleClickButton.class);
    target.phoneNoTv = Utils.findRequiredViewAsType(source, R.id.phone_no, "field 'phoneNoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPhoneNoActivity target = this.target;
    // A repeated unbind fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyBtn = null;
    target.phoneNoTv = null;
  }
}
