/*
 * Binds the four views of ShareDownLoadActivity by id into its package-visible fields and clears
 * them again on unbind. Each lookup is required, so a layout that lacks an id, or holds a view of
 * another type, fails at bind time with the field name in the message.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

/**
 * 邀请码
 */

public class ShareDownLoadActivity_ViewBinding implements Unbinder {
    private ShareDownLoadActivity target;

    @UiThread
    public ShareDownLoadActivity_ViewBinding(ShareDownLoadActivity target) {
        // With only the activity given, the window's decor view is the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDownLoadActivity_ViewBinding(ShareDownLoadActivity target, View source) {
        this.target = target;

        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.tvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
        target.tvShareMen = Utils.findRequiredViewAsType(source, R.id.tv_share_men, "field 'tvShareMen'", TextView.class);
        target.tvShareCopy = Utils.findRequiredViewAsType(source, R.id.tv_share_copy, "field 'tvShareCopy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareDownLoadActivity target = this.target;
        // unbind may run once. A second call finds target null and throws, and the first call
        // nulls the activity's fields so it holds no views afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCode = null;
        target.tvShareCode = null;
        target.tvShareMen = null;
        target.tvShareCopy = null;
    }
}
