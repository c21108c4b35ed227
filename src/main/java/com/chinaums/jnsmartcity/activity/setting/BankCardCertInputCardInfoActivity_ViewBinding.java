/*
 * Fills the six view fields of BankCardCertInputCardInfoActivity from a root view and clears them
 * on unbind. The single-argument constructor uses the activity window's decor view as that root,
 * so the content layout must already be in place. Each lookup throws if its id is absent or the
 * view is of another class, and the description string names the field in that error.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.BankCardClearEditText;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class BankCardCertInputCardInfoActivity_ViewBinding implements Unbinder {
  private BankCardCertInputCardInfoActivity target;

  @UiThread
  public BankCardCertInputCardInfoActivity_ViewBinding(
      BankCardCertInputCardInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardCertInputCardInfoActivity_ViewBinding(
      BankCardCertInputCardInfoActivity target, View source) {
    this.target = target;

    target.etRealNameCardType = Utils.findRequiredViewAsType(source, R.id.et_real_name_card_type, "field 'etRealNameCardType'", TextView.class);
    target.etBankNoRealName = Utils.findRequiredViewAsType(source, R.id.et_bank_no_real_name, "field 'etBankNoRealName'", BankCardClearEditText.class);
    target.etRealNameCvn2 = Utils.findRequiredViewAsType(source, R.id.et_real_name_cvn2, "field 'etRealNameCvn2'", ClearEditText.class);
    target.etRealNameCardExpire = Utils.findRequiredViewAsType(source, R.id.et_real_name_card_expire, "field 'etRealNameCardExpire'", TextView.class);
    target.llRealNameXin = Utils.findRequiredViewAsType(source, R.id.ll_real_name_xin, "field 'llRealNameXin'", LinearLayout.class);
    // tvNext is looked up with an id from the com.chinaums.dalianbuy R class rather than the app's
    // own R, matching the @BindView on the field; the view must exist under that id in the loaded
    // layout.
    target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", NoDoubleClickButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardCertInputCardInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check instead of touching the
    // activity's fields again.
    this.target = null;

    target.etRealNameCardType = null;
    target.etBankNoRealName = null;
    target.etRealNameCvn2 = null;
    target.etRealNameCardExpire = null;
    target.llRealNameXin = null;
    target.tvNext = null;
  }
}
