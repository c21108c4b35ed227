/*
 * Binds the four annotated views of SetClosePayPasswordActivity by id from a root view, or from
 * the decor view when only the activity is passed. No click listeners are bound here, because the
 * activity attaches its own through RxViewUtils. unbind nulls the fields and throws
 * IllegalStateException on a second call.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;

public class SetClosePayPasswordActivity_ViewBinding implements Unbinder {
  private SetClosePayPasswordActivity target;

  @UiThread
  public SetClosePayPasswordActivity_ViewBinding(SetClosePayPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetClosePayPasswordActivity_ViewBinding(SetClosePayPasswordActivity target,
      View source) {
    this.target = target;

    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmBtn'", NoDoubleClickButton.class);
    target.gesture_opt = Utils.findRequiredViewAsType(source, R.id.gesture_opt, "field 'gesture_opt'", ImageView.class);
    // The layout id amount_tv is bound to the EditText field amountEt. findRequiredViewAsType
    // fails when the view is missing or of another type.
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountEt'", EditText.class);
    target.limitAmountLayout = Utils.findRequiredViewAsType(source, R.id.limit_amount_layout, "field 'limitAmountLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetClosePayPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.confirmBtn = null;
    target.gesture_opt = null;
    target.amountEt = null;
    target.limitAmountLayout = null;
  }
}
