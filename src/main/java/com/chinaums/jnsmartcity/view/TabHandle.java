/*
 * Builds a row of equal-width tabs from a list of tab descriptions and keeps one marked selected,
 * optionally driving a ViewPager. init() must run first: it creates the tab views, stores the
 * pager and selects the starting tab. A tap goes to the registered listener if there is one,
 * otherwise to setCurrentTab(), which moves the pager and then calls onSwitched(). onSwitched()
 * only updates selection, so it can also be called from outside when the page changed by swiping.
 * Selection is pushed to each tab's children so selector icons and the text color list react.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.model.TabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部标签栏：每个标签是图标（选择器，按选中状态切换）加名称，等分宽度。
 * 点击回调 OnItemClickListener；setCurrentTab 切换 ViewPager 页面，onSwitched 只更新选中状态。
 */
public class TabHandle extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<View> mTabViews = new ArrayList<>();
    private ViewPager mPager;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stays -1 until init() or a switch sets it.
     */
    private int mCurrentTab = -1;
    /** ViewPager 滚动的绝对偏移（像素） */
    private int mScrollOffset;

    public TabHandle(Context context) {
        this(context, null);
    }

    public TabHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按标签列表建立各个标签，并选中 currentTab。
     */
    public void init(int currentTab, List<TabInfo> tabs, ViewPager pager) {
        // The pager may be null; setCurrentTab() then changes only the selection.
        mPager = pager;
        // Clearing both the children and the list lets init() run again with a new tab set without
        // leaving stale tabs behind.
        removeAllViews();
        mTabViews.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            // Sizes are in dp converted by density: on a density-3 screen this padding is 12px and
            // the icon below is 72px.
            int pad = (int) (4 * density);
            item.setPadding(0, pad, 0, pad);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tab.getIcon());
            int size = (int) (24 * density);
            item.addView(icon, new LayoutParams(size, size));

            TextView title = new TextView(getContext());
            title.setText(tab.getName());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_tab_text));
            item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Copy of the loop index for the lambda, so each tab reports its own position.
            final int index = i;
            item.setOnClickListener(v -> {
                // With a listener set, the tab does not switch by itself; the listener decides,
                // for example by calling setCurrentTab().
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index);
                } else {
                    setCurrentTab(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four tabs on a 1080px row get 270px
            // each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabViews.add(item);
        }
        // The starting tab is not range-checked here; an out-of-range value selects no tab but is
        // still stored as current.
        onSwitched(currentTab);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 切换到第 index 个页面（不带滑动动画）并选中对应标签；超出范围时不动。
     */
    public void setCurrentTab(int index) {
        // Out-of-range indices, including any call before init(), leave both pager and selection
        // untouched.
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        // Skips setCurrentItem when the pager already shows that page.
        if (mPager != null && mPager.getCurrentItem() != index) {
            mPager.setCurrentItem(index, false);
        }
        onSwitched(index);
    }

    /**
     * 页面已切换到 position：只更新标签的选中状态。
     */
    public void onSwitched(int position) {
        // position is not checked; a value outside the tabs just clears every selection.
        mCurrentTab = position;
        for (int i = 0; i < mTabViews.size(); i++) {
            setSelectedDeep(mTabViews.get(i), i == position);
        }
    }

    /**
     * Marks the tab and its direct children only; deeper descendants are not reached, which is
     * enough for the icon-plus-text tabs built in init().
     */
    private static void setSelectedDeep(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setSelected(selected);
            }
        }
    }

    /**
     * ViewPager 滚动中的绝对偏移（页宽加页间距乘页号，再加页内偏移）。
     */
    public void onScrolled(int offsetPx) {
        mScrollOffset = offsetPx;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }
}
