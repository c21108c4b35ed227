/*
 * Wires SupportCardActivity's list view by finding its id in a source view, and clears that
 * reference in unbind. The one-argument constructor uses the activity window's decor view as the
 * source.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class SupportCardActivity_ViewBinding implements Unbinder {
  private SupportCardActivity target;

  @UiThread
  public SupportCardActivity_ViewBinding(SupportCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportCardActivity_ViewBinding(SupportCardActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.ppplugin_support_card_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportCardActivity target = this.target;
    // A second unbind throws, because target is set to null below after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
