/*
 * Binds four views of a LoginPatternPswActivity (the gesture view, a user-name label, a "more"
 * label and the head image) to its fields by view ID, and clears them again in unbind. Each lookup
 * throws if the view is missing or has another type, so the layout must contain all four IDs. The
 * binding can be cleared only once.
 */
package com.chinaums.jnsmartcity.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.utils.gesturelogin.ChaosGestureSingleView;
import com.chinaums.jnsmartcity.view.RoundImageView;

/**
 * <dl>
 *  <dt>LoginPatternPswActivity_ViewBinding</dt>
 *  <dd>Description:手势密码</dd>
 * </dl>
 */
public class LoginPatternPswActivity_ViewBinding implements Unbinder {
    private LoginPatternPswActivity target;

    @UiThread
    public LoginPatternPswActivity_ViewBinding(LoginPatternPswActivity target) {
        // With no root given, views are looked up from the activity window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginPatternPswActivity_ViewBinding(LoginPatternPswActivity target, View source) {
        this.target = target;

        target.gestureView = Utils.findRequiredViewAsType(source, R.id.gesture1, "field 'gestureView'", ChaosGestureSingleView.class);
        target.mTvUserNameMine = Utils.findRequiredViewAsType(source, R.id.tv_user_name_mine, "field 'mTvUserNameMine'", TextView.class);
        target.tvLoginMore = Utils.findRequiredViewAsType(source, R.id.tv_login_more, "field 'tvLoginMore'", TextView.class);
        target.ivLoginHead = Utils.findRequiredViewAsType(source, R.id.iv_login_head, "field 'ivLoginHead'", RoundImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPatternPswActivity target = this.target;
        // A second unbind throws, because target is nulled below before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gestureView = null;
        target.mTvUserNameMine = null;
        target.tvLoginMore = null;
        target.ivLoginHead = null;
    }
}
