/*
 * Binds the activity's four annotated views from a root view. In the one-argument constructor,
 * that root is the window's decor view. Clicks on the get-code and complete buttons are routed to
 * onViewClicked through debouncing listeners. unbind clears the activity's fields and both
 * listeners, and it can run only once: a second call throws IllegalStateException.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;

public class ResetPayPasswordVerifySmsCodeActivity_ViewBinding implements Unbinder {
  private ResetPayPasswordVerifySmsCodeActivity target;

  /**
   * These views are kept so that unbind can remove their click listeners after nulling the
   * activity's fields.
   */
  private View btnGetVerifyCodeView;
  private View btnCompleteView;

  @UiThread
  public ResetPayPasswordVerifySmsCodeActivity_ViewBinding(ResetPayPasswordVerifySmsCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPayPasswordVerifySmsCodeActivity_ViewBinding(final ResetPayPasswordVerifySmsCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvCheckSmsHint = Utils.findRequiredViewAsType(source, R.id.tv_check_sms_hint, "field 'tvCheckSmsHint'", TextView.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifyCode, "field 'edtVerifyCode'", SMSCodeEditText.class);
    // findRequiredView fails when the id is missing from the layout. The description string names
    // both the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.btn_getVerifyCode, "field 'btnGetVerifyCode' and method 'onViewClicked'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_getVerifyCode, "field 'btnGetVerifyCode'", SendSmsCodeTextView.class);
    btnGetVerifyCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Both buttons share
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", NoDoubleClickButton.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPayPasswordVerifySmsCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means that a repeated unbind hits the exception above.
    this.target = null;

    target.tvCheckSmsHint = null;
    target.edtVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.btnComplete = null;

    btnGetVerifyCodeView.setOnClickListener(null);
    btnGetVerifyCodeView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
