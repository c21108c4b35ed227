/*
 * Butter Knife binding that fills three view fields of MainSettingActivity from its layout and
 * clears them again on unbind. The constructor must run after the activity's content view is set,
 * because each lookup requires the view to exist.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;

public class MainSettingActivity_ViewBinding implements Unbinder {
    private MainSettingActivity target;

    @UiThread
    public MainSettingActivity_ViewBinding(MainSettingActivity target) {
        // With no source view given, the lookup searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainSettingActivity_ViewBinding(MainSettingActivity target, View source) {
        this.target = target;

        target.mLvSetting = Utils.findRequiredViewAsType(source, R.id.lv_setting, "field 'mLvSetting'", MListView.class);
        target.mLvAbout = Utils.findRequiredViewAsType(source, com.chinaums.dalianbuy.R.id.lv_about, "field 'mLvAbout'", MListView.class);
        target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'mBtnLogout'", NoDoubleClickButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSettingActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvSetting = null;
        target.mLvAbout = null;
        target.mBtnLogout = null;
    }
}
