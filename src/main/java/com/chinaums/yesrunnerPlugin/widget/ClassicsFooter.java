/*
 * Builds a load-more footer for the SmartRefresh layout in code: a small progress wheel beside a
 * gray text line. The layout calls onStateChanged as the pull moves, onStartAnimator when loading
 * starts and onFinish when it ends, and the footer updates text and wheel in response.
 * mLoadmoreFinished, set through setLoadmoreFinished, is the shared state: while it is true the
 * text stays at the all-loaded message and the wheel stays hidden.
 */
package com.chinaums.yesrunnerPlugin.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The "load more" footer of the home order list: a line of text, with a spinning wheel while it
 * loads, that follows the pull (pull up, release, loading, done, all loaded).
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static final String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static final String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static final String REFRESH_FOOTER_LOADING = "正在加载...";
    public static final String REFRESH_FOOTER_FINISH = "加载完成";
    public static final String REFRESH_FOOTER_FAILED = "加载失败";
    public static final String REFRESH_FOOTER_ALLLOADED = "全部加载完成";

    private TextView mTitleText;
    private ProgressBar mProgressView;
    /**
     * True once the layout reports nothing more to load; it blocks text and wheel changes from the
     * other callbacks.
     */
    private boolean mLoadmoreFinished = false;

    public ClassicsFooter(Context context) {
        super(context);
        initView(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels for the current density, e.g. 32 px at density 2; half of it becomes the
        // gap between wheel and text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mProgressView = new ProgressBar(context);
        // The wheel stays hidden until loading actually starts.
        mProgressView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = padding / 2;
        addView(mProgressView, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.GRAY);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setText(REFRESH_FOOTER_PULLUP);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move up with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the second colour is used, as the text colour; with fewer than two colours the text
        // keeps its colour.
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int footerHeight, int extendHeight) {
        // Loading has started; the wheel appears unless everything is already loaded.
        if (!mLoadmoreFinished) {
            mProgressView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgressView.setVisibility(GONE);
        if (!mLoadmoreFinished) {
            mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
            // The footer keeps the finished or failed text for the returned 500 milliseconds
            // before the layout closes it; 0 closes it at once when all is loaded.
            return 500;
        }
        return 0;
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        // Only a real change of the flag touches the views, so repeating the same value does
        // nothing.
        if (mLoadmoreFinished != finished) {
            mLoadmoreFinished = finished;
            mProgressView.setVisibility(GONE);
            mTitleText.setText(finished ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP);
        }
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mLoadmoreFinished) {
            return;
        }
        switch (newState) {
            // None also covers the reset after a finish, which puts the pull-up text back in place
            // of the finished or failed message.
            case None:
            case PullToUpLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLUP);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }
}
