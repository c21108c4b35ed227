/*
 * Binds InputSmsCodeFragment's back icon, confirm text, hint text, get-code text and code input
 * field to the views with the matching ids under source, then sets those fields back to null in
 * unbind. Utils.findRequiredViewAsType throws if any id is missing or the view has the wrong
 * class, so the layout must contain all five. unbind works only once; a second call throws
 * IllegalStateException.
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
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class InputSmsCodeFragment_ViewBinding implements Unbinder {
  private InputSmsCodeFragment target;

  @UiThread
  public InputSmsCodeFragment_ViewBinding(InputSmsCodeFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'ivBack'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvInputSmsHint = Utils.findRequiredViewAsType(source, R.id.tv_input_sms_hint, "field 'tvInputSmsHint'", TextView.class);
    target.tvGetSms = Utils.findRequiredViewAsType(source, R.id.tv_getVerifyCode, "field 'tvGetSms'", TextView.class);
    target.evInputSmscode = Utils.findRequiredViewAsType(source, R.id.ev_input_verifycode, "field 'evInputSmscode'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputSmsCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means any later unbind call fails on the check
    // above.
    this.target = null;

    target.ivBack = null;
    target.tvConfirm = null;
    target.tvInputSmsHint = null;
    target.tvGetSms = null;
    target.evInputSmscode = null;
  }
}
