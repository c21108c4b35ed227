/*
 * Binds the three OpenBusPayActivity view fields to the button, checkbox and text view found by id
 * under a root view, and clears them again on unbind. The target is dropped when unbinding, so a
 * second unbind throws IllegalStateException.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class OpenBusPayActivity_ViewBinding implements Unbinder {
  private OpenBusPayActivity target;

  @UiThread
  public OpenBusPayActivity_ViewBinding(OpenBusPayActivity target) {
    // With no explicit root view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenBusPayActivity_ViewBinding(OpenBusPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id and casts it, and the string names the field in its
    // failure message.
    target.openBtn = Utils.findRequiredViewAsType(source, R.id.open, "field 'openBtn'", Button.class);
    target.agressCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agressCheckBox'", CheckBox.class);
    target.agreementTv = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBusPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openBtn = null;
    target.agressCheckBox = null;
    target.agreementTv = null;
  }
}
