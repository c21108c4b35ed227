/*
 * Wires the card-check screen's views to its activity and sends clicks from the next button and
 * the supported-bank text to the activity's single onViewClicked handler, which tells them apart
 * by view id. The second constructor does the lookups, and unbind undoes them.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;

public class ResetPayPasswordCheckCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already released.
   */
  private ResetPayPasswordCheckCardActivity target;

  private View btnNextView;

  private View supportBankView;

  @UiThread
  public ResetPayPasswordCheckCardActivity_ViewBinding(ResetPayPasswordCheckCardActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPayPasswordCheckCardActivity_ViewBinding(final ResetPayPasswordCheckCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.edtBankCardNo = Utils.findRequiredViewAsType(source, R.id.edt_bankCardNo, "field 'edtBankCardNo'", BankCardClearEditText.class);
    // The same view is stored in the activity field, kept in btnNextView and given a listener, so
    // unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", NoDoubleClickButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_supportBank, "method 'onViewClicked'");
    supportBankView = view;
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
    ResetPayPasswordCheckCardActivity target = this.target;
    // A second call throws, because the first call already nulled the target and the listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtBankCardNo = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    supportBankView.setOnClickListener(null);
    supportBankView = null;
  }
}
