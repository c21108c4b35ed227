/*
 * Generated view binding for ForgetPasswordActivity. The constructor looks up each required view
 * under the given root, stores it in the activity's field, and routes the code and complete
 * buttons to onViewClicked through debouncing listeners. unbind reverses this once: it nulls the
 * fields and detaches both listeners.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind sees null and throws.
   */
  private ForgetPasswordActivity target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields are cleared.
   */
  private View viewGetVerifyCode;
  private View viewComplete;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // When only the activity is given, its window decor view becomes the search root, which covers
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name appears in the message.
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.tv_top_hint, "field 'tvTopHint'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phoneNumber, "field 'edtPhoneNumber'", PhoneClearEditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifyCode, "field 'edtVerifyCode'", SMSCodeEditText.class);
    // These two ids are first looked up as plain views because each also gets a listener; castView
    // then checks the type for the field.
    View view = Utils.findRequiredView(source, R.id.btn_getVerifyCode, "field 'btnGetVerifyCode' and method 'onViewClicked'");
    target.btnGetVerifyCode = Utils.castView(view, R.id.btn_getVerifyCode, "field 'btnGetVerifyCode'", SendSmsCodeTextView.class);
    viewGetVerifyCode = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a re-enable posted to
    // the main thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtPassWd = Utils.findRequiredViewAsType(source, R.id.edt_passwd, "field 'edtPassWd'", ClearEditText.class);
    target.edtPassWdConfirm = Utils.findRequiredViewAsType(source, R.id.edt_passwdConfrim, "field 'edtPassWdConfirm'", ClearEditText.class);
    target.btnShowPassword = Utils.findRequiredViewAsType(source, R.id.btn_showPassword, "field 'btnShowPassword'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", NoDoubleClickButton.class);
    viewComplete = view;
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
    ForgetPasswordActivity target = this.target;
    // Calling unbind twice fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopHint = null;
    target.edtPhoneNumber = null;
    target.edtVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.edtPassWd = null;
    target.edtPassWdConfirm = null;
    target.btnShowPassword = null;
    target.btnComplete = null;

    // Detaching the listeners drops their references to the activity.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
  }
}
