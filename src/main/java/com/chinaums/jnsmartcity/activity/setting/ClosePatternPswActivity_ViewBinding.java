/*
 * Binds the gesture view of ClosePatternPswActivity from the gesture1 id with ButterKnife and
 * releases it on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.utils.gesturelogin.ChaosGestureView;

public class ClosePatternPswActivity_ViewBinding implements Unbinder {
  private ClosePatternPswActivity target;

  @UiThread
  public ClosePatternPswActivity_ViewBinding(ClosePatternPswActivity target) {
    // Uses the decor view as the root, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClosePatternPswActivity_ViewBinding(ClosePatternPswActivity target, View source) {
    this.target = target;

    target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture1, "field 'gestureView'", ChaosGestureView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosePatternPswActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gestureView = null;
  }
}
