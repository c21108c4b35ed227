/*
 * Links each @BindView field of CreditCardRepayWaringActivity to its view in the layout, and
 * clears those links again. The one-argument constructor searches the window's decor view. The
 * two-argument constructor accepts any root and resolves every id through
 * Utils.findRequiredViewAsType, which fails when a view is absent or has another type. unbind
 * nulls every field and may run only once per binder.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class CreditCardRepayWaringActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks a binder that has already been cleared.
   */
  private CreditCardRepayWaringActivity target;

  @UiThread
  public CreditCardRepayWaringActivity_ViewBinding(CreditCardRepayWaringActivity target) {
    // Uses the whole window content as the search root, so it needs the activity's content view to
    // be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardRepayWaringActivity_ViewBinding(CreditCardRepayWaringActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // the wrong type.
    target.bankIcon = Utils.findRequiredViewAsType(source, R.id.bank_icon, "field 'bankIcon'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankType = Utils.findRequiredViewAsType(source, R.id.bank_type, "field 'bankType'", TextView.class);
    target.bankTailNumber = Utils.findRequiredViewAsType(source, R.id.bank_tail_number, "field 'bankTailNumber'", TextView.class);
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edtNotRepay, "field 'edtMoney'", EditText.class);
    target.billDay = Utils.findRequiredViewAsType(source, R.id.billDay, "field 'billDay'", TextView.class);
    target.billDaySelect = Utils.findRequiredViewAsType(source, R.id.billDaySelect, "field 'billDaySelect'", LinearLayout.class);
    target.billWaringSwitch = Utils.findRequiredViewAsType(source, R.id.billWaringSwitch, "field 'billWaringSwitch'", CheckBox.class);
    target.repayDay = Utils.findRequiredViewAsType(source, R.id.repayDay, "field 'repayDay'", TextView.class);
    target.repayDaySelect = Utils.findRequiredViewAsType(source, R.id.repayDaySelect, "field 'repayDaySelect'", LinearLayout.class);
    target.repaySwitch = Utils.findRequiredViewAsType(source, R.id.repaySwitch, "field 'repaySwitch'", CheckBox.class);
    target.aboveWaringDataSelectLine = Utils.findRequiredViewAsType(source, R.id.aboveWaringDataSelectLine, "field 'aboveWaringDataSelectLine'", LinearLayout.class);
    target.waringData = Utils.findRequiredViewAsType(source, R.id.waringData, "field 'waringData'", TextView.class);
    target.waringDataSelect = Utils.findRequiredViewAsType(source, R.id.waringDataSelect, "field 'waringDataSelect'", LinearLayout.class);
    // Every field the activity's initView touches is assigned here, so the activity cannot work
    // with views left unbound.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardRepayWaringActivity target = this.target;
    // A second unbind on the same binder throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's reference is cleared before the fields, so even a partially finished unbind
    // counts as done.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object is still referenced.
    target.bankIcon = null;
    target.bankName = null;
    target.bankType = null;
    target.bankTailNumber = null;
    target.edtMoney = null;
    target.billDay = null;
    target.billDaySelect = null;
    target.billWaringSwitch = null;
    target.repayDay = null;
    target.repayDaySelect = null;
    target.repaySwitch = null;
    target.aboveWaringDataSelectLine = null;
    target.waringData = null;
    target.waringDataSelect = null;
    target.btnConfirm = null;
  }
}
