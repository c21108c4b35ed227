/*
 * Binds SelectPaymodeFragment's back icon and card ListView from the fragment root, and sets both
 * to null in unbind. initView uses both fields directly, so this binding has to be in place before
 * initView runs. A second unbind throws IllegalStateException.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class SelectPaymodeFragment_ViewBinding implements Unbinder {
  private SelectPaymodeFragment target;

  @UiThread
  public SelectPaymodeFragment_ViewBinding(SelectPaymodeFragment target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_card_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPaymodeFragment target = this.target;
    // The check makes unbind usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.listView = null;
  }
}
