// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; not served by any registry):
// the view shown below the content while it is pulled up and more is loaded.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight);

    /** Loading ended; returns how many milliseconds to wait before springing back. */
    int onFinish(RefreshLayout layout, boolean success);

    /** Whether all data is loaded (the footer then says so); returns whether the footer took it. */
    boolean setLoadmoreFinished(boolean finished);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
