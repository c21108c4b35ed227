/*
 * Binds the lv_cards ListView of UmsPayCodeListActivity. The constructors look the view up and
 * fail if it is missing. unbind clears the field again.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.dalianbuy.R;

public class UmsPayCodeListActivity_ViewBinding implements Unbinder {
  private UmsPayCodeListActivity target;

  @UiThread
  public UmsPayCodeListActivity_ViewBinding(UmsPayCodeListActivity target) {
    // The window's decor view is the search root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UmsPayCodeListActivity_ViewBinding(UmsPayCodeListActivity target, View source) {
    this.target = target;

    target.lvCards = Utils.findRequiredViewAsType(source, R.id.lv_cards, "field 'lvCards'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UmsPayCodeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call throw instead of clearing the field
    // twice.
    this.target = null;

    target.lvCards = null;
  }
}
