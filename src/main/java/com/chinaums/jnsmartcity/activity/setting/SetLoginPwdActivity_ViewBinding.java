/*
 * ButterKnife binding for SetLoginPwdActivity that looks up its two password fields, the
 * show-password button and the complete button by id, and sets them to null on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class SetLoginPwdActivity_ViewBinding implements Unbinder {
  private SetLoginPwdActivity target;

  @UiThread
  public SetLoginPwdActivity_ViewBinding(SetLoginPwdActivity target) {
    // Uses the window's decor view as the search root, so the content layout must be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLoginPwdActivity_ViewBinding(SetLoginPwdActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the given class, for example a complete button that is not a NoDoubleClickButton.
    target.edtPassWd = Utils.findRequiredViewAsType(source, R.id.edt_passwd, "field 'edtPassWd'", ClearEditText.class);
    target.edtPassWdConfirm = Utils.findRequiredViewAsType(source, R.id.edt_passwdConfrim, "field 'edtPassWdConfirm'", ClearEditText.class);
    target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", NoDoubleClickButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLoginPwdActivity target = this.target;
    // Unbinding twice fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassWd = null;
    target.edtPassWdConfirm = null;
    target.btnShowPassword = null;
    target.btnComplete = null;
  }
}
