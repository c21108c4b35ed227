package com.chinaums.pppay.app;

import android.app.Activity;
import android.content.Context;

import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.util.DialogUtil;

import java.util.ArrayList;

/**
 * The plug-in's application state: its context, the start of its managers and the stack of its open pages
 * (BasicActivity.activityStack).
 */
public final class AppManager {
    private static AppManager instance;
    private static Context appContext;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** keeps the application context and starts the managers once */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        AppConfig.load(appContext);
        NetManager.getInstance().init(appContext);
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getString(int resId) {
        return appContext.getResources().getString(resId);
    }

    public void pushActivity(Activity activity) {
        if (!BasicActivity.activityStack.contains(activity)) {
            BasicActivity.activityStack.add(activity);
        }
    }

    /** takes the top page off the stack and finishes it */
    public void popActivity() {
        if (!BasicActivity.activityStack.isEmpty()) {
            Activity top = BasicActivity.activityStack.remove(BasicActivity.activityStack.size() - 1);
            if (!top.isFinishing()) {
                top.finish();
            }
        }
    }

    /** finishes every open page of the plug-in */
    public void finishAll() {
        ArrayList<Activity> all = new ArrayList<Activity>(BasicActivity.activityStack);
        BasicActivity.activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        finishAll();
    }

    public void clearAll() {
        finishAll();
    }

    /** the pay flow's pages close once its result has been handed over */
    public void finishPayFlow() {
        finishAll();
    }

    public void exitPayFlow() {
        finishAll();
    }

    public void exitApp() {
        exit();
    }

    public void exitPlugin() {
        exit();
    }

    /** leaves the plug-in: closes its loading dialog and all its pages */
    public static void exit() {
        DialogUtil.cancelLoading();
        getInstance().finishAll();
    }

    /** ends the order-status polling: the requests waiting behind the loading dialog are dropped */
    public void stopPolling() {
        NetManager.pendingRequests.clear();
    }

    /** ends a running NFC pay page */
    public void stopNfcPay() {
        for (Activity activity : new ArrayList<Activity>(BasicActivity.activityStack)) {
            if (activity instanceof com.chinaums.pppay.ActivityNFCPay) {
                BasicActivity.activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
