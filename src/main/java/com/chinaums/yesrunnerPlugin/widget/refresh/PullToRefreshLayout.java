/*
 * Wraps one content view and shifts it up or down by an offset to reveal a tip above or below it.
 * onInterceptTouchEvent decides when a vertical drag becomes a pull, onTouchEvent turns finger
 * travel into the offset and steps a small state machine, and onLayout places the content and both
 * tips from that offset. A release past a tip's height calls the listener. The caller then calls
 * refreshFinish or loadmoreFinish, which show the result and, after a delay on the main looper,
 * return the offset to zero.
 */
package com.chinaums.yesrunnerPlugin.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around one content view (its first child from XML, usually a Pullable list).
 * Pulling the content down at its top shows "下拉刷新"; released past the head it refreshes
 * (OnRefreshListener.onRefresh) until refreshFinish(). Pulling up at its end does the same with
 * onLoadMore and loadmoreFinish(). A finish result of SUCCEED or FAIL shows for a moment.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT while idle or pulled short of a tip's height, RELEASE_* while pulled past it,
     * REFRESHING or LOADING from release until the finish call, and DONE while the result shows.
     * Only INIT lets a new pull start.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * Content moves half as far as the finger, so a 120 px drag gives an offset of 60.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Time in ms the success or failure text stays before the reset.
     */
    private static final long SHOW_RESULT_MS = 500;

    /** Told when the user asks for a refresh or for more. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private int state = INIT;
    private View pullableView;
    private TextView refreshView;
    private TextView loadmoreView;
    /**
     * Tip heights from the last measure. Pulling at least this far arms a release, and the content
     * rests this far out while refreshing or loading.
     */
    private int refreshDist;
    private int loadmoreDist;
    /** The content's offset: positive while pulled down, negative while pulled up. */
    private int offset;
    /**
     * Reset to the point where a drag is claimed, so the offset starts at zero instead of jumping
     * by the touch slop.
     */
    private float downY;
    /**
     * Set only when interception claims the gesture; onTouchEvent handles the pull only while it
     * is true.
     */
    private boolean dragging;
    private final int touchSlop;
    /**
     * On the main looper so the delayed reset runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The tips are built here but added as children only after inflation.
        refreshView = makeTip(context, "下拉刷新");
        loadmoreView = makeTip(context, "上拉加载更多");
    }

    private TextView makeTip(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child is taken as the content before the tips are added, so
        // getChildAt(0) is never a tip.
        if (getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh: SUCCEED shows "刷新成功", anything else "刷新失败", then the head hides. */
    public void refreshFinish(int refreshResult) {
        // A finish call outside a refresh is ignored, so a late or repeated call does nothing.
        if (state != REFRESHING) {
            return;
        }
        refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** Ends a load: SUCCEED shows "加载成功", anything else "加载失败", then the footer hides. */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // DONE blocks new pulls until the delayed reset sets INIT again.
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, SHOW_RESULT_MS);
    }

    private void reset() {
        state = INIT;
        refreshView.setText("下拉刷新");
        loadmoreView.setText("上拉加载更多");
        moveTo(0);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // A layout pass is needed because the offset is applied only in onLayout.
        requestLayout();
        invalidate();
    }

    private boolean canPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        // Without Pullable it falls back to the view's own scroll check; with no content at all
        // every pull is allowed.
        return pullableView == null || !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return pullableView == null || !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an idle layout starts a pull, so a drag during a refresh, a load or the
                // result display goes to the content.
                if (state != INIT) {
                    break;
                }
                float dy = ev.getY() - downY;
                // With a slop of 16, a downward move of 20 px while the content is at its top
                // claims the gesture.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    downY = ev.getY();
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
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Measured from the claim point: positive reveals the head, negative the footer.
        int move = (int) ((ev.getY() - downY) * DRAG_RATE);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(move);
                if (move > 0) {
                    // With a 50 px head, a 100 px drag gives a move of 50, which arms the refresh.
                    boolean release = move >= refreshDist;
                    refreshView.setText(release ? "释放立即刷新" : "下拉刷新");
                    state = release ? RELEASE_TO_REFRESH : INIT;
                } else {
                    boolean release = -move >= loadmoreDist;
                    loadmoreView.setText(release ? "释放立即加载" : "上拉加载更多");
                    state = release ? RELEASE_TO_LOAD : INIT;
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a release.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    refreshView.setText("正在刷新...");
                    // The content snaps to exactly the head height so the refreshing text stays in
                    // view.
                    moveTo(refreshDist);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    loadmoreView.setText("正在加载...");
                    moveTo(-loadmoreDist);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    // A pull that stopped short of the threshold springs back.
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the thresholds from the tips' measured heights makes them follow the tips'
        // padding and text size.
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (pullableView != null) {
            pullableView.layout(left, top + offset, left + pullableView.getMeasuredWidth(),
                    top + offset + pullableView.getMeasuredHeight());
            // The footer is placed from the content's unshifted bottom, and the offset is added
            // below.
            contentBottom = top + pullableView.getMeasuredHeight();
        }
        // The head's bottom edge follows the content's top edge. With offset 50 and a 50 px head,
        // it spans top to top+50 and the content starts at top+50.
        refreshView.layout(left, top + offset - refreshDist, left + refreshView.getMeasuredWidth(), top + offset);
        loadmoreView.layout(left, contentBottom + offset, left + loadmoreView.getMeasuredWidth(),
                contentBottom + offset + loadmoreDist);
    }
}
