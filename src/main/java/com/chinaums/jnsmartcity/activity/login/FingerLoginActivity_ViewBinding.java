/*
 * Binds the fingerprint login screen's five view fields, including the round avatar image, by
 * resource id, and nulls them again on unbind. As with the other generated binders, the
 * one-argument constructor searches the decor view, so the layout must be set first. A missing or
 * wrongly typed view fails at bind time. A second unbind throws IllegalStateException.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.RoundImageView;

public class FingerLoginActivity_ViewBinding implements Unbinder {
  private FingerLoginActivity target;

  @UiThread
  public FingerLoginActivity_ViewBinding(FingerLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerLoginActivity_ViewBinding(FingerLoginActivity target, View source) {
    this.target = target;

    target.mTvUserNameMine = Utils.findRequiredViewAsType(source, R.id.tv_user_name_mine, "field 'mTvUserNameMine'", TextView.class);
    target.mTvFingerLoginText = Utils.findRequiredViewAsType(source, R.id.tv_finger_login_text, "field 'mTvFingerLoginText'", TextView.class);
    // The fingerprint tap area is a LinearLayout despite its tv_ prefix; the type here must match
    // the field's declared type.
    target.mTvFingerLogin = Utils.findRequiredViewAsType(source, R.id.tv_finger_login, "field 'mTvFingerLogin'", LinearLayout.class);
    target.tvLoginMore = Utils.findRequiredViewAsType(source, R.id.tv_login_more, "field 'tvLoginMore'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means the binder no longer references the activity once unbinding
    // starts.
    this.target = null;

    target.mTvUserNameMine = null;
    target.mTvFingerLoginText = null;
    target.mTvFingerLogin = null;
    target.tvLoginMore = null;
    target.ivHead = null;
  }
}
