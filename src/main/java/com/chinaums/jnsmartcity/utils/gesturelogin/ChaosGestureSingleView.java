/*
 * A gesture pad that always takes its parent's verify path, whether or not a pattern is saved.
 */
package com.chinaums.jnsmartcity.utils.gesturelogin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只验证、不设置的手势密码（登录用）：与 {@link ChaosGestureView} 共用保存的手势；
 * 没有保存手势时，任何绘制都算错误。
 */
public class ChaosGestureSingleView extends ChaosGestureView {

    public ChaosGestureSingleView(Context context) {
        super(context);
    }

    public ChaosGestureSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no saved pattern the digest is compared with null and fails, so each drawing uses up an
     * attempt.
     */
    @Override
    protected boolean isSettingMode() {
        return false;
    }
}
