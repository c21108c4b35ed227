/*
 * Binds the five annotated views of UnlockSettingsActivity by id and clears them again, following
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity's window
 * decor view; the two-argument one takes any root view.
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

public class UnlockSettingsActivity_ViewBinding implements Unbinder {
  private UnlockSettingsActivity target;

  @UiThread
  public UnlockSettingsActivity_ViewBinding(UnlockSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockSettingsActivity_ViewBinding(UnlockSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source tree or the view has
    // another type, naming the field in the message.
    target.rlayoutFingerSetting = Utils.findRequiredViewAsType(source, R.id.layout_finger_setting, "field 'rlayoutFingerSetting'", RelativeLayout.class);
    target.fingerOptIv = Utils.findRequiredViewAsType(source, R.id.finger_opt, "field 'fingerOptIv'", ImageView.class);
    target.gestureOptIv = Utils.findRequiredViewAsType(source, R.id.gesture_opt, "field 'gestureOptIv'", ImageView.class);
    target.resetGestureRl = Utils.findRequiredViewAsType(source, R.id.layout_gesture_reset, "field 'resetGestureRl'", RelativeLayout.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.ll_gesture_divide_line, "field 'bottomLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockSettingsActivity target = this.target;
    // A second unbind throws. target is cleared first, so the view fields are nulled only once and
    // this object no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlayoutFingerSetting = null;
    target.fingerOptIv = null;
    target.gestureOptIv = null;
    target.resetGestureRl = null;
    target.bottomLine = null;
  }
}
