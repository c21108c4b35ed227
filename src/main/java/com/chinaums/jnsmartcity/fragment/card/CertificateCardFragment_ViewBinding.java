/*
 * Binds the three views of CertificateCardFragment for ButterKnife and clears them again in
 * unbind.
 */
package com.chinaums.jnsmartcity.fragment.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.loopeer.cardstack.CardStackView;

public class CertificateCardFragment_ViewBinding implements Unbinder {
  private CertificateCardFragment target;

  @UiThread
  public CertificateCardFragment_ViewBinding(CertificateCardFragment target, View source) {
    this.target = target;

    // Each view is required: findRequiredViewAsType throws if the id is missing or has another
    // type, naming the field in the message; stackview_main uses the jnsmartcity R and the other
    // two ids the dalianbuy R.
    target.stackviewMain = Utils.findRequiredViewAsType(source, R.id.stackview_main, "field 'stackviewMain'", CardStackView.class);
    target.btnReload = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.btn_reload, "field 'btnReload'", Button.class);
    target.llReload = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.ll_reload, "field 'llReload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateCardFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment keeps no view references after unbinding.
    target.stackviewMain = null;
    target.btnReload = null;
    target.llReload = null;
  }
}
