/*
 * Looks up each of the seven views annotated in SmsLoginActivity by id under a root view and
 * assigns it to the matching public field; unbind sets those fields back to null and can run only
 * once per binding.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;

public class SmsLoginActivity_ViewBinding implements Unbinder {
  private SmsLoginActivity target;

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target) {
    // The single-argument form uses the window's decor view as the root, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsLoginActivity_ViewBinding(SmsLoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type.
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phoneNumber, "field 'edtPhoneNumber'", PhoneClearEditText.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verifyCode, "field 'edtVerifyCode'", SMSCodeEditText.class);
    target.btnGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_getVerifyCode, "field 'btnGetVerifyCode'", SendSmsCodeTextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", NoDoubleClickButton.class);
    target.mTvPwdLogin = Utils.findRequiredViewAsType(source, R.id.tv_pwd_login, "field 'mTvPwdLogin'", TextView.class);
    target.mTvAgreement1 = Utils.findRequiredViewAsType(source, R.id.tv_agreement1, "field 'mTvAgreement1'", TextView.class);
    target.mTvAgreement2 = Utils.findRequiredViewAsType(source, R.id.tv_agreement2, "field 'mTvAgreement2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginActivity target = this.target;
    // A second unbind throws; the target reference is cleared first, so the fields are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.edtVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.btnLogin = null;
    target.mTvPwdLogin = null;
    target.mTvAgreement1 = null;
    target.mTvAgreement2 = null;
  }
}
