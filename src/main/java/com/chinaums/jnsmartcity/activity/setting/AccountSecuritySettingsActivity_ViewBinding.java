/*
 * Binds the two ListView fields of AccountSecuritySettingsActivity by id, from either the activity
 * window's decor view or a given root, and clears them on unbind. A missing or wrongly typed view
 * makes binding throw with the field named in the error. Because the stored target is nulled
 * first, a second unbind throws.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class AccountSecuritySettingsActivity_ViewBinding implements Unbinder {
  private AccountSecuritySettingsActivity target;

  @UiThread
  public AccountSecuritySettingsActivity_ViewBinding(AccountSecuritySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecuritySettingsActivity_ViewBinding(AccountSecuritySettingsActivity target,
                                                     View source) {
    this.target = target;

    target.lvAccountLogin = Utils.findRequiredViewAsType(source, R.id.lv_account_login, "field 'lvAccountLogin'", ListView.class);
    target.lvAccountPay = Utils.findRequiredViewAsType(source, R.id.lv_account_pay, "field 'lvAccountPay'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecuritySettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAccountLogin = null;
    target.lvAccountPay = null;
  }
}
