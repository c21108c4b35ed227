/*
 * Feeds a ViewPager with prebuilt views and their titles. Each view is added when its page is
 * needed and removed when the pager drops it.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mListTitle;
    private List<View> mViews;

    public CustomPagerAdapter(Context mContext, List<String> mListTitle, List<View> mViews) {
        this.mContext = mContext;
        this.mListTitle = mListTitle;
        this.mViews = mViews;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The page count comes from the title list, so mViews must hold at least as many views as
        // there are titles.
        return mListTitle.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mViews.get(position), 0);
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mListTitle.get(position);
    }

}
