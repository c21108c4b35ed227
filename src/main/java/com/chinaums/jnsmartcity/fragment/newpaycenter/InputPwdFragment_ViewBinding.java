/*
 * Binds the three views named by InputPwdFragment's @BindView fields, looking each one up by id in
 * the source view and checking its type. unbind clears them again.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.csii.powerenter.PEEditText;

public class InputPwdFragment_ViewBinding implements Unbinder {
  private InputPwdFragment target;

  @UiThread
  public InputPwdFragment_ViewBinding(InputPwdFragment target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", ImageView.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'passwordEd'", PEEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPwdFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvForgetPwd = null;
    target.passwordEd = null;
  }
}
