/*
 * Butter Knife binding for the SMS-code activity. The constructor finds the four views by id,
 * assigns them to the activity's fields, and routes clicks on both buttons through debounced
 * listeners to onViewClicked. unbind clears those fields and listeners, and it throws if it is
 * called a second time.
 */
package com.chinaums.jnsmartcity.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.SendSmsCodeTextView;
import com.chinaums.jnsmartcity.view.TopHintLineView;
import com.chinaums.jnsmartcity.view.editText.SMSCodeEditText;

public class AddBankCardVerifySmsCodeActivity_ViewBinding implements Unbinder {
  private AddBankCardVerifySmsCodeActivity target;

  private View btnGetSMScodeView;

  private View btnNextView;

  @UiThread
  public AddBankCardVerifySmsCodeActivity_ViewBinding(AddBankCardVerifySmsCodeActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardVerifySmsCodeActivity_ViewBinding(final AddBankCardVerifySmsCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.ppplugin_input_verifycode_prompt, "field \'tvTopHint\'", TopHintLineView.class);
    target.edtSMSCode = Utils.findRequiredViewAsType(source, R.id.ppplugin_input_verifycode, "field \'edtSMSCode\'", SMSCodeEditText.class);
    // One lookup serves both as the field value and as the click source, so the button field and
    // its listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ppplugin_get_verifycode_again_btn, "field \'btnGetSMScode\' and method \'onViewClicked\'");
    target.btnGetSMScode = Utils.castView(view, R.id.ppplugin_get_verifycode_again_btn, "field \'btnGetSMScode\'", SendSmsCodeTextView.class);
    // Kept so that unbind can remove the listener after the activity's field has been cleared.
    btnGetSMScodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ppplugin_input_verifycode_btn_next, "field \'btnNext\' and method \'onViewClicked\'");
    target.btnNext = Utils.castView(view, R.id.ppplugin_input_verifycode_btn_next, "field \'btnNext\'", NoDoubleClickButton.class);
    btnNextView = view;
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
    AddBankCardVerifySmsCodeActivity target = this.target;
    // target is set to null below, so a second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopHint = null;
    target.edtSMSCode = null;
    target.btnGetSMScode = null;
    target.btnNext = null;

    btnGetSMScodeView.setOnClickListener(null);
    btnGetSMScodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
