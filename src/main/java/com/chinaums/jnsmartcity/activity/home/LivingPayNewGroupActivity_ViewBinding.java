/*
 * Assigns the three annotated fields of LivingPayNewGroupActivity to their views by id, in the
 * ButterKnife binding style, and sets them back to null on unbind. The one-argument constructor
 * searches the activity's whole decor view.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;

public class LivingPayNewGroupActivity_ViewBinding implements Unbinder {
    private LivingPayNewGroupActivity target;

    @UiThread
    public LivingPayNewGroupActivity_ViewBinding(LivingPayNewGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LivingPayNewGroupActivity_ViewBinding(LivingPayNewGroupActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type; the
        // quoted text names the field in that error.
        target.etLivingNewGroupName = Utils.findRequiredViewAsType(source, R.id.et_living_new_group_name, "field 'etLivingNewGroupName'", ClearEditText.class);
        target.etLivingNewGroupAddress = Utils.findRequiredViewAsType(source, R.id.et_living_new_group_address, "field 'etLivingNewGroupAddress'", ClearEditText.class);
        target.tvNext = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.tv_next, "field 'tvNext'", NoDoubleClickButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivingPayNewGroupActivity target = this.target;
        // Unbinding works only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind fails at the check above
        // without touching the activity.
        this.target = null;

        target.etLivingNewGroupName = null;
        target.etLivingNewGroupAddress = null;
        target.tvNext = null;
    }
}
