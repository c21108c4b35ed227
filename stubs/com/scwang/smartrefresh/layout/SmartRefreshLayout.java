// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; not served by any registry):
// the layout itself. It holds one content view (its first child from XML) with a header above and
// a footer below it. Pulling the content down when it is at its top shows the header; released
// past the header's height it refreshes (OnRefreshListener) until finishRefresh(). Pulling up at
// the content's end does the same with the footer and OnLoadmoreListener until finishLoadmore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which also works as a nested-scrolling parent and child and reads its srl
 * XML attributes, this stub only intercepts raw touches and ignores the attributes it is given.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** How far the content moves per pixel the finger moves. */
    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mLoadmoreFinished = false;
    private RefreshState mState = RefreshState.None;
    /** The content's offset: positive while pulled down, negative while pulled up. */
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel resetStatus() {
            moveSpinner(0);
            setState(RefreshState.None);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child is taken, and always as the content; the library also picks
        // header and footer views out of its XML children, and adds default ones when none is set,
        // which this stub never does.
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header is told the height measured so far (0 before the first measure) and is
            // never told again, with the same value as its extend height; the library calls
            // onInitialized once measuring has given it a height, and passes a separate extend
            // height.
            header.onInitialized(mKernel, mHeaderHeight, mHeaderHeight);
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.onInitialized(mKernel, mFooterHeight, mFooterHeight);
            footer.setLoadmoreFinished(mLoadmoreFinished);
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** All data is loaded: the footer says so and pulling up loads nothing more. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mFooter != null) {
            mFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        if (listener != null) {
            mEnableLoadmore = true;
        }
        return this;
    }

    /** Starts a refresh as if the user had pulled down and let go. */
    public boolean autoRefresh() {
        // This jumps straight to Refreshing with no pull animation, whereas the library first
        // animates the pull down through the pull and release states.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader != null ? mHeader.onFinish(this, true) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.RefreshFinish) {
                    // The content snaps back at once, whereas the library animates it back to
                    // rest.
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState != RefreshState.Loading) {
            return this;
        }
        setState(RefreshState.LoadFinish);
        int delay = mFooter != null ? mFooter.onFinish(this, success) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.LoadFinish) {
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
            }
        }, Math.max(delay, 0));
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
        invalidate();
    }

    private void startRefresh() {
        moveSpinner(mHeaderHeight);
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        moveSpinner(-mFooterHeight);
        setState(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mFooterHeight, mFooterHeight);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private boolean canPullDown(float x, float y) {
        return mEnableRefresh && (mContent == null || !canScroll(mContent, -1, x - mContent.getLeft(), y - mContent.getTop()));
    }

    private boolean canPullUp(float x, float y) {
        return mEnableLoadmore && !mLoadmoreFinished
                && (mContent == null || !canScroll(mContent, 1, x - mContent.getLeft(), y - mContent.getTop()));
    }

    /**
     * Whether the view, or a view inside it under the touch point (x, y in the view's own
     * coordinates), can still scroll in the direction (-1 up, 1 down). A child pushed above its
     * parent's top (a collapsed app bar) counts as scrolled.
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                if (direction < 0 && i == 0 && child.getTop() < group.getPaddingTop()) {
                    return true;
                }
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && canPullDown(mDownX, mDownY)) || (dy < -mTouchSlop && canPullUp(mDownX, mDownY))) {
                    mDragging = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset stays half the finger's travel with no damping or cap, whereas the
                // library damps the pull beyond the header's height.
                onDrag((int) (dy * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onDrag(int offset) {
        if (offset > 0 && mEnableRefresh) {
            moveSpinner(offset);
            setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (mHeader != null) {
                mHeader.onPullingDown(percent(offset, mHeaderHeight), offset, mHeaderHeight, mHeaderHeight);
            }
        } else if (offset < 0 && mEnableLoadmore) {
            moveSpinner(offset);
            setState(-offset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            if (mFooter != null) {
                mFooter.onPullingUp(percent(-offset, mFooterHeight), -offset, mFooterHeight, mFooterHeight);
            }
        } else {
            moveSpinner(0);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mHeader != null) {
                mHeader.onReleasing(1f, mSpinner, mHeaderHeight, mHeaderHeight);
            }
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mFooter != null) {
                mFooter.onPullReleasing(1f, -mSpinner, mFooterHeight, mFooterHeight);
            }
            startLoadmore();
        } else {
            setState(mSpinner >= 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private static float percent(int offset, int height) {
        return height > 0 ? 1f * offset / height : 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerW = width - getPaddingLeft() - getPaddingRight();
        int innerH = height - getPaddingTop() - getPaddingBottom();
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactW = MeasureSpec.makeMeasureSpec(Math.max(innerW, 0), MeasureSpec.EXACTLY);
        if (mHeader != null) {
            View v = mHeader.getView();
            v.measure(exactW, wrap);
            mHeaderHeight = v.getMeasuredHeight();
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            v.measure(exactW, wrap);
            mFooterHeight = v.getMeasuredHeight();
        }
        int contentH = 0;
        if (mContent != null) {
            int hSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? wrap : MeasureSpec.makeMeasureSpec(Math.max(innerH, 0), MeasureSpec.EXACTLY);
            mContent.measure(exactW, hSpec);
            contentH = mContent.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = contentH + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContent != null) {
            int w = mContent.getMeasuredWidth();
            int h = mContent.getMeasuredHeight();
            mContent.layout(left, top + mSpinner, left + w, top + mSpinner + h);
            contentBottom = top + h;
        }
        // Header and footer always move with the content, whatever getSpinnerStyle returns,
        // whereas the library places them according to that style.
        if (mHeader != null) {
            View v = mHeader.getView();
            v.layout(left, top + mSpinner - mHeaderHeight, left + v.getMeasuredWidth(), top + mSpinner);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            v.layout(left, contentBottom + mSpinner, left + v.getMeasuredWidth(), contentBottom + mSpinner + mFooterHeight);
        }
    }
}
