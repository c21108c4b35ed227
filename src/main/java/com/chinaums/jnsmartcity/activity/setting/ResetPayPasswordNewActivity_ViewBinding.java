/*
 * Connects the new-password screen's two inputs, complete button and show-password button to its
 * activity, and sends debounced clicks on the complete button to the no-argument onViewClicked.
 * The show-password button gets no click listener here; the activity handles its touches. unbind
 * clears all four fields and the listener, and it can run only once.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class ResetPayPasswordNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private ResetPayPasswordNewActivity target;

  /**
   * Kept only so unbind can remove the complete button's click listener.
   */
  private View btnCompleteView;

  @UiThread
  public ResetPayPasswordNewActivity_ViewBinding(ResetPayPasswordNewActivity target) {
    // Searches from the window's decor view, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPayPasswordNewActivity_ViewBinding(final ResetPayPasswordNewActivity target,
      View source) {
    this.target = target;

    View view;
    target.edtPasswd = Utils.findRequiredViewAsType(source, R.id.edt_passwd, "field 'edtPasswd'", ClearEditText.class);
    target.edtPasswdConfirm = Utils.findRequiredViewAsType(source, R.id.edt_passwd_confirm, "field 'edtPasswdConfirm'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", NoDoubleClickButton.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound as a field only, with no click listener from this class.
    target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPayPasswordNewActivity target = this.target;
    // A second call throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPasswd = null;
    target.edtPasswdConfirm = null;
    target.btnComplete = null;
    target.btnShowPassword = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
