/*
 * Connects the views of a CreditCardRepaymentActivity to its fields and later releases them,
 * following ButterKnife's Unbinder contract. The one-argument constructor uses the activity
 * window's decor view as the root. The two-argument constructor looks up ten views in the given
 * root and writes each one into a field on the target. unbind clears those same ten fields and the
 * stored target, so each binding can be unbound only once, and a second call throws.
 */
package com.chinaums.jnsmartcity.activity.secondpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class CreditCardRepaymentActivity_ViewBinding implements Unbinder {
  private CreditCardRepaymentActivity target;

  @UiThread
  public CreditCardRepaymentActivity_ViewBinding(CreditCardRepaymentActivity target) {
    // The lookups below run against the decor view, so the activity's content layout must already
    // be set; otherwise a required view is missing and binding fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardRepaymentActivity_ViewBinding(CreditCardRepaymentActivity target,
                                                 View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the error names the field. One missing view aborts the whole binding.
    target.payBankIcon = Utils.findRequiredViewAsType(source, R.id.pay_bank_icon, "field 'payBankIcon'", ImageView.class);
    target.payBank = Utils.findRequiredViewAsType(source, R.id.pay_bank, "field 'payBank'", TextView.class);
    target.payBankTailNumber = Utils.findRequiredViewAsType(source, R.id.pay_bank_tail_number, "field 'payBankTailNumber'", TextView.class);
    target.transferType = Utils.findRequiredViewAsType(source, R.id.transferType, "field 'transferType'", TextView.class);
    target.receiveBankIcon = Utils.findRequiredViewAsType(source, R.id.receive_bank_icon, "field 'receiveBankIcon'", ImageView.class);
    target.receiveBank = Utils.findRequiredViewAsType(source, R.id.receive_bank, "field 'receiveBank'", TextView.class);
    target.receiveBankTailNumber = Utils.findRequiredViewAsType(source, R.id.receive_bank_tail_number, "field 'receiveBankTailNumber'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", ClearEditText.class);
    target.limitMoney = Utils.findRequiredViewAsType(source, R.id.limitMoney, "field 'limitMoney'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardRepaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind stop at the check above
    // instead of writing to the activity again.
    this.target = null;

    target.payBankIcon = null;
    target.payBank = null;
    target.payBankTailNumber = null;
    target.transferType = null;
    target.receiveBankIcon = null;
    target.receiveBank = null;
    target.receiveBankTailNumber = null;
    target.payMoney = null;
    target.limitMoney = null;
    target.btnPay = null;
  }
}
