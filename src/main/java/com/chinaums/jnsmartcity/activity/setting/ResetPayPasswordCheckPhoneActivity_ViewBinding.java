/*
 * Connects the phone-check layout to its activity. It fills the two layout containers, the CVN2,
 * date and phone inputs and the next button into the activity's fields. Clicks from the next
 * button and the two hint images go to onViewClicked. All lookups happen under one root in the
 * second constructor, and unbind clears the same fields and listeners. Every lookup is required,
 * so a layout missing any of these ids fails during binding.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.jnsmartcity.view.editText.PhoneClearEditText;

public class ResetPayPasswordCheckPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value means the bindings were already released.
   */
  private ResetPayPasswordCheckPhoneActivity target;

  /**
   * Only views with click listeners are kept in this class, so unbind can detach them; plain
   * fields are cleared through target.
   */
  private View btnNextView;

  private View cvn2TipView;

  private View dateTipView;

  @UiThread
  public ResetPayPasswordCheckPhoneActivity_ViewBinding(ResetPayPasswordCheckPhoneActivity target) {
    // The decor view is the search root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPayPasswordCheckPhoneActivity_ViewBinding(final ResetPayPasswordCheckPhoneActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: the view is found, a reference is kept, and a debounced
    // listener passes the clicked view to onViewClicked so the activity can switch on its id.
    View view;
    target.llDebit = Utils.findRequiredViewAsType(source, R.id.ll_debit, "field 'llDebit'", LinearLayout.class);
    target.edtCvn2 = Utils.findRequiredViewAsType(source, R.id.edt_cvn2, "field 'edtCvn2'", ClearEditText.class);
    target.edtValidDate = Utils.findRequiredViewAsType(source, R.id.edt_validDate, "field 'edtValidDate'", ClearEditText.class);
    target.llCredit = Utils.findRequiredViewAsType(source, R.id.ll_credit, "field 'llCredit'", LinearLayout.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'edtMobile'", PhoneClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", NoDoubleClickButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hint images are bound only to the method, not to a field, so the only reference to them
    // is kept here.
    view = Utils.findRequiredView(source, R.id.img_cvn2_tip, "method 'onViewClicked'");
    cvn2TipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date_tip, "method 'onViewClicked'");
    dateTipView = view;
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
    ResetPayPasswordCheckPhoneActivity target = this.target;
    // A second call throws IllegalStateException, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDebit = null;
    target.edtCvn2 = null;
    target.edtValidDate = null;
    target.llCredit = null;
    target.edtMobile = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    cvn2TipView.setOnClickListener(null);
    cvn2TipView = null;
    dateTipView.setOnClickListener(null);
    dateTipView = null;
  }
}
