/*
 * Pager adapter for the home tabs, one page per TabInfo. Each tab's fragment is created on demand
 * from its class, and TabInfo.fragment always holds the fragment instance the pager actually
 * shows.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.chinaums.jnsmartcity.model.TabInfo;

import java.util.List;

/**
 * 首页各标签页的 Fragment：第一次取到时按 TabInfo 的类创建，并记在 TabInfo.fragment
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<TabInfo> tabs;

    public MainFragmentAdapter(Context context, FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    /**
     * The fragment is cached in the tab, so later calls return the same instance.
     */
    @Override
    public Fragment getItem(int position) {
        TabInfo tab = tabs.get(position);
        if (tab.fragment == null) {
            // Fragment.instantiate builds the fragment by reflection, so the tab's class needs a
            // public no-argument constructor.
            tab.fragment = Fragment.instantiate(context, tab.clss.getName());
        }
        return tab.fragment;
    }

    /**
     * After a restore, the FragmentManager returns the existing fragment without calling getItem.
     * Recording the result here keeps TabInfo.fragment pointing at the live instance.
     */
    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        tabs.get(position).fragment = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).name;
    }
}
