// Stand-in for loopeer CardStackView (com.loopeer.library:cardstack, served by no registry we reach).
// A ViewGroup that shows an adapter's cards stacked from the top, each card overlapping the one
// before it so only its header strip shows. Tapping a card selects it: the selected card is shown
// whole at the top and the others collapse below it; tapping it again restores the stack. Each
// change reports ANIMATION_STATE_START then ANIMATION_STATE_END to every holder.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {

    public static final int ANIMATION_STATE_START = 0;
    public static final int ANIMATION_STATE_END = 1;
    public static final int ANIMATION_STATE_CANCEL = 2;

    private Adapter<ViewHolder> mAdapter;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private int mSelectPosition = -1;
    private final int mOverlapGaps;
    private final int mCollapsedGaps;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        mOverlapGaps = (int) (60 * d);
        mCollapsedGaps = (int) (12 * d);
    }

    public void setAdapter(StackAdapter<?> adapter) {
        mAdapter = adapter;
        mAdapter.mView = this;
        refreshView();
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    void refreshView() {
        removeAllViews();
        mHolders.clear();
        mSelectPosition = -1;
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.createView(this, mAdapter.getItemViewType(i));
            holder.position = i;
            mAdapter.bindViewHolder(holder, i);
            final int position = i;
            holder.itemView.setOnClickListener(v -> performItemClick(position));
            mHolders.add(holder);
            addView(holder.itemView);
        }
        requestLayout();
    }

    /**
     * Selection changes with no animation, so START and END follow each other within this one call
     * and ANIMATION_STATE_CANCEL is never sent; unlike the loopeer view, onItemExpand is not
     * called on the card that opens or on the one that closes.
     */
    void performItemClick(int position) {
        int newSelect = (mSelectPosition == position) ? -1 : position;
        for (ViewHolder h : mHolders) {
            h.onAnimationStateChange(ANIMATION_STATE_START, h.position == newSelect);
        }
        mSelectPosition = newSelect;
        requestLayout();
        for (ViewHolder h : mHolders) {
            h.onAnimationStateChange(ANIMATION_STATE_END, h.position == newSelect);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            bottom = Math.max(bottom, childTop(i) + child.getMeasuredHeight());
        }
        // The view asks for the full height of its laid-out cards and does no scrolling of its
        // own, whereas the loopeer view scrolls a stack taller than itself.
        int height = resolveSize(bottom + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    private int childTop(int index) {
        if (mSelectPosition < 0) return index * mOverlapGaps;
        if (index == mSelectPosition) return 0;
        View selected = getChildAt(mSelectPosition);
        int rank = index < mSelectPosition ? index : index - 1;
        return selected.getMeasuredHeight() + rank * mCollapsedGaps;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop() + childTop(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (mSelectPosition >= 0 && mSelectPosition < getChildCount()) {
            getChildAt(mSelectPosition).bringToFront();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        CardStackView mView;

        VH createView(ViewGroup parent, int viewType) {
            return onCreateView(parent, viewType);
        }

        protected abstract VH onCreateView(ViewGroup parent, int viewType);

        void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        protected abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mView != null) mView.refreshView();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View view) {
            itemView = view;
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public int getAdapterPosition() {
            return position;
        }

        public abstract void onItemExpand(boolean b);

        protected void onAnimationStateChange(int state, boolean willBeSelect) {
        }
    }
}
