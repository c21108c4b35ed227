/*
 * ButterKnife binding that fills SetGuestPwdActivity's three view fields from the layout and
 * clears them again on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class SetGuestPwdActivity_ViewBinding implements Unbinder {
  private SetGuestPwdActivity target;

  @UiThread
  public SetGuestPwdActivity_ViewBinding(SetGuestPwdActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGuestPwdActivity_ViewBinding(SetGuestPwdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.gestureOptIv = Utils.findRequiredViewAsType(source, R.id.gesture_opt, "field 'gestureOptIv'", ImageView.class);
    target.resetGestureRl = Utils.findRequiredViewAsType(source, R.id.layout_gesture_reset, "field 'resetGestureRl'", RelativeLayout.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.ll_gesture_divide_line, "field 'bottomLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGuestPwdActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureOptIv = null;
    target.resetGestureRl = null;
    target.bottomLine = null;
  }
}
