/*
 * Binds the three header views of DysmkSupportFragmentBiz from a root view and sets them back to
 * null on unbind.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;

public class DysmkSupportFragmentBiz_ViewBinding implements Unbinder {
    private DysmkSupportFragmentBiz target;

    @UiThread
    public DysmkSupportFragmentBiz_ViewBinding(DysmkSupportFragmentBiz target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of the wrong type for the two
        // TextViews, makes the constructor throw with the field name in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'tvTitle'", TextView.class);
        target.categoryManager = Utils.findRequiredViewAsType(source, R.id.category_manager, "field 'categoryManager'", TextView.class);
        target.titleLeftColor = Utils.findRequiredView(source, R.id.category_title_color, "field 'titleLeftColor'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DysmkSupportFragmentBiz target = this.target;
        // A second unbind throws because the first already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.categoryManager = null;
        target.titleLeftColor = null;
    }
}
