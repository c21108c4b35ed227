/*
 * Butter Knife binding that finds the single list view of PaySettingActivity in the given source
 * view, by default the window's decor view, and nulls it on unbind.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.MListView;

public class PaySettingActivity_ViewBinding implements Unbinder {
    private PaySettingActivity target;

    @UiThread
    public PaySettingActivity_ViewBinding(PaySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySettingActivity_ViewBinding(PaySettingActivity target, View source) {
        this.target = target;

        // Required lookup: it fails immediately if the id is absent or the view is not an
        // MListView.
        target.lvStatusCert = Utils.findRequiredViewAsType(source, R.id.lv_status_cert, "field 'lvStatusCert'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaySettingActivity target = this.target;
        // Clearing twice throws, since the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvStatusCert = null;
    }
}
