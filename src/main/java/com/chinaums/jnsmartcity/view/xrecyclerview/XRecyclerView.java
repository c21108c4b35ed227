/*
 * Wraps the caller's adapter so that position 0 is a refresh header and the added footer views
 * follow the data rows. The header starts at height 0. While the list is at the top, touch moves
 * resize the header by half the finger travel. On release, the header either snaps to full height
 * and calls onRefresh, or collapses. When scrolling stops with the last data row visible,
 * onLoadMore is called. isRefreshing blocks new pulls and load-more until refreshComplete, and
 * isLoadingData blocks repeated load-more until loadMoreComplete.
 */
package com.chinaums.jnsmartcity.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多和底部附加视图的 RecyclerView。
 * 在列表顶部下拉超过刷新头的高度后松手，显示刷新头并回调 onRefresh，直到 refreshComplete()；
 * 允许加载更多时，滚到最后一项回调 onLoadMore，直到 loadMoreComplete()。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The k-th footer gets view type TYPE_FOOTER_BASE + k, so the inner adapter's view types must
     * stay clear of this lowest range.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 1;
    /**
     * Finger travel is divided by this, e.g. a 100px pull grows the header by 50px.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * Kept in insertion order; each footer gets its own view type, so each view gets its own
     * holder.
     */
    private final List<View> mFootViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing;
    private boolean isLoadingData;
    private final FrameLayout mRefreshHeader;
    private final int mRefreshHeight;
    /**
     * -1 means no baseline yet; the next event's raw Y becomes the baseline, giving a zero delta.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 56dp, e.g. 168px at density 3; the spinner inside is two thirds of that, 112px.
        mRefreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = new FrameLayout(context);
        // Height 0 keeps the header invisible until a pull grows it.
        mRefreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        ProgressBar progress = new ProgressBar(context);
        mRefreshHeader.addView(progress, new FrameLayout.LayoutParams(mRefreshHeight * 2 / 3, mRefreshHeight * 2 / 3,
                android.view.Gravity.CENTER));
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * 在列表最后加一个视图；isCover 为 true 时它占满一行宽。
     */
    public void addFootView(View view, boolean isCover) {
        if (isCover) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFootViews.add(view);
        // The wrapper reads mFootViews live, so a full refresh is enough to show the new footer.
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        isRefreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        // Only clears the flag; the next idle scroll that ends at the bottom can call onLoadMore
        // again.
        isLoadingData = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous inner adapter so its changes stop reaching the
        // list.
        if (mWrapAdapter != null && mWrapAdapter.observer != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mWrapAdapter.observer);
        }
        // A null adapter is accepted; the wrapper then shows only the header and footers.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        // Callers get the inner adapter, never the wrapper with its shifted positions.
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        // Clamped so an upward drag larger than the header height stops at 0.
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
    }

    private boolean isOnTop() {
        // The header has a parent only while position 0 is laid out, i.e. the list is scrolled to
        // the top.
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger joining or leaving drops the baseline so the pointer change does not
                // count as a jump.
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && !isRefreshing && isOnTop()) {
                    int h = mRefreshHeader.getLayoutParams().height;
                    // Grows on a downward move, and keeps tracking upward moves while the header
                    // is open. Uses the old height h: once h > 0 the event skips super, so the
                    // list does not scroll while the header is being resized.
                    if (deltaY > 0 || h > 0) {
                        setHeaderHeight(h + (int) (deltaY / DRAG_RATE));
                        if (h > 0) return false;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the gesture. Trace at density 3: a 200px
                // header is at least 168, so it snaps to 168 and refreshes; a 100px header
                // collapses to 0.
                mLastY = -1;
                if (pullRefreshEnabled && !isRefreshing && isOnTop()) {
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight) {
                        isRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        if (mLoadingListener != null) mLoadingListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && loadingMoreEnabled
                && !isLoadingData && !isRefreshing && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            int last = lm.findLastVisibleItemPosition();
            // Item count includes the header and footers. Trace: 1 header + 10 rows + 1 footer =
            // 12 items, so the threshold is 12 - 1 - 1 = 10, the last data row.
            if (lm.getItemCount() > 0 && last >= lm.getItemCount() - 1 - mFootViews.size()) {
                isLoadingData = true;
                mLoadingListener.onLoadMore();
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 把刷新头放在第 0 项、附加视图放在最后，其余交给原适配器。
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;
        AdapterDataObserver observer;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Inner positions are shifted by one for the header; moves become a full refresh.
                adapter.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        notifyItemRangeChanged(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        notifyItemRangeInserted(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        notifyItemRangeRemoved(positionStart + 1, itemCount);
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        notifyDataSetChanged();
                    }
                });
            }
        }

        int innerCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // e.g. 10 data rows and 2 footers give 13 positions.
            return 1 + innerCount() + mFootViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            int inner = position - 1;
            if (inner < innerCount()) return adapter.getItemViewType(inner);
            return TYPE_FOOTER_BASE + (inner - innerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(mRefreshHeader);
            // For an inner type, the subtraction overflows to a large value; e.g. 0 - (MIN_VALUE +
            // 1) = 2147483647, which fails the range check and falls through to the inner adapter.
            int foot = viewType - TYPE_FOOTER_BASE;
            if (foot >= 0 && foot < mFootViews.size()) return new SimpleViewHolder(mFootViews.get(foot));
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = position - 1;
            // The header and footers need no binding; only data positions are forwarded, shifted
            // back by one.
            if (position > 0 && inner < innerCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }
    }
}
