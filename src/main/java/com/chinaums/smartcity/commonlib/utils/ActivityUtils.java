/*
 * Static helpers for Android navigation, toasts, fragment transactions, receivers and fragment
 * callbacks. The fragment-notification helpers walk only one FragmentManager's direct children,
 * and call a child only if it implements IFragmentVisual or IFragmentOnActivityResult. The
 * Fragment-based helpers do nothing for a fragment that is not added, because its child manager is
 * not available then. Receiver registration and unregistration are meant to be paired on the same
 * Context.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentOnActivityResult;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;

import java.util.List;

/**
 * Activity相关的工具方法
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Must run on a thread with a Looper, normally the main thread.
     */
    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开页面并等待结果，intent为空时新建
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, Intent intent, int requestCode) {
        // A caller-supplied intent is reused and changed in place: setClass replaces any component
        // it already named, while its extras and flags are kept.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit schedules the transaction rather than running it at once; calling it after the
        // activity's state has been saved throws IllegalStateException.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     * 回到系统桌面
     */
    public static void gotoHomePage(Activity activity) {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher; the calling activity is left in the
        // background, not finished.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 打开系统无线设置
     */
    public static void toSystemWirelessSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK can
        // fail, so the flag is added only for those contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 注册网络变化广播
     */
    public static void regeistNetworkChangeReceiver(Context context, BroadcastReceiver receiver) {
        // The receiver is registered against this context, so unregistering must use the same
        // context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public static void unregeistBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets repeated calls be harmless.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册
        }
    }

    /**
     * 通知Activity内的子Fragment可见性变化
     */
    public static void noticifySubV4FragmentVisual(FragmentActivity activity, boolean visible) {
        // Only fragments directly in the activity's support manager are notified; their own
        // children are not.
        noticifyVisual(activity.getSupportFragmentManager().getFragments(), visible);
    }

    /**
     * 通知Fragment内的子Fragment可见性变化
     */
    public static void noticifySubV4FragmentVisual(Fragment fragment, boolean visible) {
        // Returns early when the fragment is not added, because its child manager is not available
        // then.
        if (!fragment.isAdded()) {
            return;
        }
        noticifyVisual(fragment.getChildFragmentManager().getFragments(), visible);
    }

    private static void noticifyVisual(List<Fragment> fragments, boolean visible) {
        // Null entries inside the list are skipped as well, since null instanceof IFragmentVisual
        // is false.
        if (fragments == null) {
            return;
        }
        for (Fragment f : fragments) {
            if (f instanceof IFragmentVisual) {
                ((IFragmentVisual) f).onFragmentVisibilityChanged(visible);
            }
        }
    }

    /**
     * 将onActivityResult转发给子Fragment
     */
    public static void noticifySubV4FragmentActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Same early return as the visibility helper; only direct children that implement the
        // interface receive the result, and others are ignored.
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment f : fragments) {
            if (f instanceof IFragmentOnActivityResult) {
                ((IFragmentOnActivityResult) f).onActivityResultRecall(requestCode, resultCode, data);
            }
        }
    }
}
