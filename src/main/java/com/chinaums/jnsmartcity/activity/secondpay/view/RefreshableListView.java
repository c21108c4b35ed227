/*
 * Adds a pull-down refresh header and a paging footer to ListView. The header row starts one pixel
 * tall. onTouchEvent grows it by half of each downward drag while the list is at the top. On
 * release it either locks the header at headHeight and calls onRefresh, or collapses it.
 * onScrollStateChanged fires onLastLoad only when the footer state is FOOT_STATE_MORE and the
 * footer has been reached. The list registers itself as its own scroll listener and forwards
 * events to any listener set through setOnScrollListener.
 */
package com.chinaums.jnsmartcity.activity.secondpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、滚到底部加载下一页的 ListView。
 * 第 0 项是下拉刷新头（因此数据位置比列表位置少一），最后是加载更多的底部视图。
 * 在顶部下拉超过刷新头高度后松手回调 OnRefreshListener.onRefresh()，直到 onRefreshComplete()；
 * 底部状态为 1（还有更多）时滚到底部回调 OnLastLoadListener.onLastLoad()。
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    /** 底部：还有更多，滚到底部加载 */
    public static final int FOOT_STATE_MORE = 1;
    /** 底部：没有更多了 */
    public static final int FOOT_STATE_END = 2;
    /** 底部：加载中 */
    public static final int FOOT_STATE_LOADING = 3;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastLoadListener {
        void onLastLoad();
    }

    private OnRefreshListener onRefreshListener;
    private OnLastLoadListener onLastLoadListener;
    private final LinearLayout headView;
    private final TextView headText;
    private final LinearLayout footView;
    private final TextView footText;
    private final ProgressBar footProgress;
    /**
     * 50dp in pixels; it is both the pull distance that arms a refresh and the height kept while
     * refreshing.
     */
    private final int headHeight;
    /**
     * Starts at END, so onLastLoad never fires until the caller sets FOOT_STATE_MORE.
     */
    private int footState = FOOT_STATE_END;
    private boolean refreshing;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    private OnScrollListener userScrollListener;

    public RefreshableListView(Context context) {
        this(context, null);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (50 * d);

        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headText = new TextView(context);
        headText.setText("下拉刷新");
        headView.addView(headText);
        // Height 1 rather than 0 is the collapsed state, and setHeadHeight never goes below it.
        headView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Not selectable, and it takes list position 0, so data positions are one less than list
        // positions.
        addHeaderView(headView, null, false);

        footView = new LinearLayout(context);
        footView.setGravity(Gravity.CENTER);
        footView.setMinimumHeight(headHeight);
        footProgress = new ProgressBar(context);
        footProgress.setLayoutParams(new LinearLayout.LayoutParams((int) (20 * d), (int) (20 * d)));
        footText = new TextView(context);
        footView.addView(footProgress);
        footView.addView(footText);
        addFooterView(footView, null, false);
        setFootViewState(FOOT_STATE_END);

        // Calls super directly, because the overridden setOnScrollListener would only store the
        // listener.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLastLoadListener(OnLastLoadListener listener) {
        this.onLastLoadListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is stored and called from onScroll and onScrollStateChanged instead of
        // replacing this list as the registered listener.
        userScrollListener = l;
    }

    public View getFootView() {
        return footView;
    }

    /**
     * 1 还有更多，2 没有更多，3 加载中。
     */
    public void setFootViewState(int state) {
        // Any value other than 1 or 3 shows the no-more text.
        footState = state;
        switch (state) {
            case FOOT_STATE_MORE:
                footProgress.setVisibility(View.GONE);
                footText.setText("上拉加载更多");
                break;
            case FOOT_STATE_LOADING:
                footProgress.setVisibility(View.VISIBLE);
                footText.setText("加载中…");
                break;
            default:
                footProgress.setVisibility(View.GONE);
                footText.setText("没有更多了");
                break;
        }
    }

    /**
     * 是否正在下拉刷新。
     */
    public boolean isRunningState() {
        return refreshing;
    }

    /**
     * Must be called by the refresh handler; until then isRunningState stays true and pulls are
     * ignored.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headText.setText("下拉刷新");
        setHeadHeight(1);
    }

    private void setHeadHeight(int height) {
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        lp.height = Math.max(1, height);
        headView.setLayoutParams(lp);
    }

    private boolean atTop() {
        // True when the first visible item is the refresh header and its top has not scrolled
        // above the top padding.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no prior down starts from the current point, so its first delta is
                // zero.
                if (lastY == -1) lastY = ev.getRawY();
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && onRefreshListener != null && atTop()) {
                    int h = headView.getLayoutParams().height;
                    // Upward moves only shrink a header that is already open.
                    if (dy > 0 || h > 1) {
                        // Half the finger distance is applied; for example, at density 2
                        // headHeight is 100, and a 200px pull takes the header from 1 to 101 and
                        // shows the release text.
                        setHeadHeight(h + (int) (dy / 2));
                        headText.setText(headView.getLayoutParams().height >= headHeight ? "松开刷新" : "下拉刷新");
                    }
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture.
                lastY = -1;
                if (!refreshing && onRefreshListener != null) {
                    if (headView.getLayoutParams().height >= headHeight) {
                        refreshing = true;
                        setHeadHeight(headHeight);
                        headText.setText("正在刷新…");
                        onRefreshListener.onRefresh();
                    } else {
                        setHeadHeight(1);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && footState == FOOT_STATE_MORE && onLastLoadListener != null
                && getLastVisiblePosition() >= getCount() - 1) {
            // Switching to loading first means later idle events do not fire onLastLoad again; the
            // caller must set MORE or END when the page arrives.
            setFootViewState(FOOT_STATE_LOADING);
            onLastLoadListener.onLastLoad();
        }
        if (userScrollListener != null) userScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
