/*
 * Adds three things to the pay base activity: a guard against rapid repeated taps, fragment add,
 * replace and remove helpers that commit at once, and a title-bar height that includes the status
 * bar on KITKAT and later. The tap guard sits in dispatchTouchEvent, so it filters touches on the
 * window before any view sees them.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.galdara.paypluginlib.common.RandomStringUtils;

public class CScanBBaseActivity extends CScanBAbsLayoutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 防暴力点击，间隔时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 300;
    /**
     * Time of the last ACTION_DOWN checked by isFastDoubleClick, in epoch milliseconds; starting
     * at 0 lets the first touch always pass.
     */
    private long lastClickTime = 0;

    /**
     * KITKAT及以上标题栏高度包含状态栏高度
     */
    @Override
    public int getTitleBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int titleBarHeight = super.getTitleBarHeight();
            // Example: a 24 px status bar and a 48 px title bar give 72. Before setContentLayout
            // the base returns 0, and only the status height remains.
            return getStatusHeight() + titleBarHeight;
        } else {
            return super.getTitleBarHeight();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 添加Fragment
     *
     * @param resId
     * @param fragment
     */
    protected void addFragment(int resId, Fragment fragment, String fragmentTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(resId, fragment, fragmentTag);
        ft.commit();
    }

    /**
     * 添加Fragment
     *
     * @param resId
     * @param fragment
     */
    protected void addFragment(int resId, Fragment fragment) {


        String fragmentTag = fragment.getTag();
        if (fragmentTag == null) {
            // A fragment that has not been added yet has no tag, so a random 32-character ASCII
            // tag is made, which callers cannot know in advance.
            fragmentTag = RandomStringUtils.randomAscii(32);
        }
        addFragment(resId, fragment, fragmentTag);

    }


    /**
     * 替换掉当前FRAGMENT
     *
     * @param resId
     * @param fragment
     */
    protected void replaceFragment(int resId, Fragment fragment) {


        String fragmentTag = fragment.getTag();
        if (fragmentTag == null) {
            fragmentTag = RandomStringUtils.randomAscii(32);
        }
        replaceFragment(resId, fragment, fragmentTag);

    }

    /**
     * 替换掉当前FRAGMENT
     *
     * @param resId
     * @param fragment
     */
    private void replaceFragment(int resId, Fragment fragment, String fragmentTag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(resId, fragment, fragmentTag);
        ft.commit();
    }

    /**
     * 删除Fragment
     *
     * @param fragment
     */
    protected void removerFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    private int currentX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            // Example: a down at t=0 ms, x=50 and another at t=200 ms, x=120 lie 200 ms and 70 px
            // apart, so the second is consumed and never reaches the views. At x=300 it would pass
            // and become the new reference x. A consumed down leaves currentX unchanged, but
            // lastClickTime still moves.
            if (isFastDoubleClick() && Math.abs(x - currentX) < 100) {
                return true;
            }
            currentX = x;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return true 为防重复点击
     */
    public boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - lastClickTime;
        lastClickTime = currentTime;
        // Each call records the current time, so every check also moves the window for the next
        // one.
        return timeSpan <= MIN_CLICK_DELAY_TIME;
    }
}
