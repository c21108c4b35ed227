/*
 * Binds each annotated view field of the pay-code activity to the view with the matching id under
 * a root view, and clears those fields again on unbind. The single-argument constructor takes the
 * window's decor view as root, so the content layout must already be set when it runs. Unbinding
 * may happen only once.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.RoundImageView;

public class UmsPayCodeShowActivity_ViewBinding implements Unbinder {
    private UmsPayCodeShowActivity target;

    /**
     * Delegates to the two-argument constructor, with the window's decor view as the root that
     * holds the content layout.
     */
    @UiThread
    public UmsPayCodeShowActivity_ViewBinding(UmsPayCodeShowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up each id under source; findRequiredViewAsType throws if a view is missing or has
     * another type, and names the quoted field in the message.
     */
    @UiThread
    public UmsPayCodeShowActivity_ViewBinding(UmsPayCodeShowActivity target, View source) {
        this.target = target;

        target.mIbBusPaycode = Utils.findRequiredViewAsType(source, R.id.btn_bus_paycode, "field 'mIbBusPaycode'", ImageButton.class);
        target.mIbPaycode = Utils.findRequiredViewAsType(source, R.id.btn_paycode, "field 'mIbPaycode'", ImageButton.class);
        target.mIvOneCode = Utils.findRequiredViewAsType(source, R.id.iv_one_code, "field 'mIvOneCode'", ImageView.class);
        target.mTvCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_code_num, "field 'mTvCodeNum'", TextView.class);
        target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
        target.mTvMoreSetting = Utils.findRequiredViewAsType(source, R.id.tv_more_setting, "field 'mTvMoreSetting'", TextView.class);
        target.mIvTwoCode = Utils.findRequiredViewAsType(source, R.id.iv_two_code, "field 'mIvTwoCode'", ImageView.class);
        target.mIvCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_cardIcon, "field 'mIvCardIcon'", RoundImageView.class);
        target.mTvCardInfo = Utils.findRequiredViewAsType(source, R.id.tv_card_info, "field 'mTvCardInfo'", TextView.class);
        target.mLlSelectCard = Utils.findRequiredViewAsType(source, R.id.ll_select_card, "field 'mLlSelectCard'", LinearLayout.class);
        target.ivVerticalCode = Utils.findRequiredViewAsType(source, R.id.iv_vertical_code, "field 'ivVerticalCode'", ImageView.class);
        target.flVerticalCode = Utils.findRequiredViewAsType(source, R.id.fl_vertical_code, "field 'flVerticalCode'", FrameLayout.class);
        target.ivVerticalCodeNum = Utils.findRequiredViewAsType(source, R.id.tv_vertical_code_num, "field 'ivVerticalCodeNum'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.llBig = Utils.findRequiredViewAsType(source, R.id.ll_big, "field 'llBig'", LinearLayout.class);
        target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    }

    /**
     * Clears the target first, so a second call throws, then nulls every view field so the
     * activity no longer holds its views.
     */
    @Override
    @CallSuper
    public void unbind() {
        UmsPayCodeShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbBusPaycode = null;
        target.mIbPaycode = null;
        target.mIvOneCode = null;
        target.mTvCodeNum = null;
        target.mTvCountDown = null;
        target.mTvMoreSetting = null;
        target.mIvTwoCode = null;
        target.mIvCardIcon = null;
        target.mTvCardInfo = null;
        target.mLlSelectCard = null;
        target.ivVerticalCode = null;
        target.flVerticalCode = null;
        target.ivVerticalCodeNum = null;
        target.ivQrCode = null;
        target.llBig = null;
        target.llMore = null;
    }
}
