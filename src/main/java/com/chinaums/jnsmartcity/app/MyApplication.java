/*
 * Application entry point. On create it records whether this is the first launch, tracks live
 * activities through lifecycle callbacks, sets up LitePal, the open SDK and location, and hands
 * the rest to InitService. It also serves the app-wide activity lookup, the single SMS countdown
 * timer, and the counter of remaining retries for dynamic resource sync.
 */
package com.chinaums.jnsmartcity.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.chinaums.jnsmartcity.manager.LocationManager;
import com.chinaums.jnsmartcity.manager.opensdk.OpenSdkConfigUtils;
import com.chinaums.jnsmartcity.manager.opensdk.OpenProcessDelegate;
import com.chinaums.jnsmartcity.manager.opensdk.BizResourcesLoader;
import com.chinaums.jnsmartcity.services.InitService;
import com.dorsaza.opensdk.manager.MyOpenManagerLoader;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用类：记录打开着的界面；启动时读入开放平台配置、准备定位，其余交给 InitService 在主线程外初始化
 */
public class MyApplication extends Application {
    /**
     * SharedPreferences file that holds the first-start flag.
     */
    private static final String SP_NAME = "jnsmartcity_app";
    private static final String KEY_FIRST_START_UP = "first_start_up";
    /**
     * 短信验证码重发等待时间与间隔
     */
    private static final long SMS_WAITING_TIME = 60 * 1000;
    private static final long SMS_INTERVAL = 1000;
    /**
     * 动态资源同步失败后最多重试的次数
     */
    private static final int MAX_ASYN_TIME = 3;

    /**
     * Set at the start of onCreate; getInstance and getAppContext return null or fail before that.
     */
    private static MyApplication instance;

    /**
     * 切换了登录用户（退出登录时置为 true）
     */
    public boolean isChangeUser = false;

    /**
     * Guarded by synchronizing on the list itself, both in the lifecycle callbacks and in the
     * lookups below.
     */
    private final List<Activity> activities = new ArrayList<>();
    private boolean firstStartUp;
    /**
     * Starts at MAX_ASYN_TIME (3) and only goes down through reduceOneLeftAsynTime; nothing here
     * resets it.
     */
    private int leftAsynTime = MAX_ASYN_TIME;

    private CountDownTimer countDownTimer;
    private TimerChangedListener timerListener;

    /**
     * 倒计时变化的监听
     */
    public interface TimerChangedListener {
        void onChange(long time);

        void onStop();
    }

    /**
     * The order here matters: instance is set first so code called further down can use
     * getAppContext.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        SharedPreferences sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        // The flag defaults to true and is written as false right away, so only the first launch
        // after install, or after app data is cleared, sees true.
        firstStartUp = sp.getBoolean(KEY_FIRST_START_UP, true);
        if (firstStartUp) {
            sp.edit().putBoolean(KEY_FIRST_START_UP, false).apply();
        }

        // Activities join the list when created and leave it when destroyed; the other lifecycle
        // events are ignored.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });

        // LitePal is set up before the SDK, location and InitService steps that follow.
        LitePal.initialize(this);
        MyOpenManagerLoader.initApp(this, new OpenProcessDelegate(), OpenSdkConfigUtils.getOpenConfigMap());
        LocationManager.getInstance().init();
        if (firstStartUp) {
            // no workspace yet: the biz data is prepared right away; InitService does it on later start-ups
            BizResourcesLoader.getInstance().doPrepareBizData(this);
        }
        // Started after the first-start biz data step above.
        InitService.start(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Depends on onCreate having set instance.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * 本次是否为安装后第一次启动
     */
    public boolean isFirstStartUp() {
        return firstStartUp;
    }

    /**
     * 是否有这个类名的界面开着
     */
    public boolean findActivities(String className) {
        // Activities that are finishing don't count, so a screen on its way out reads as closed.
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭这个类名的所有界面
     */
    public void finishActivities(String className) {
        // The list is copied under the lock and finish runs outside it, so lifecycle callbacks
        // never change the list during this loop.
        List<Activity> list;
        synchronized (activities) {
            list = new ArrayList<>(activities);
        }
        for (Activity activity : list) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    /**
     * 短信重发倒计时：全应用一个，界面换了也接着计时；最近取它的界面收到变化
     */
    public synchronized CountDownTimer getCountDownTimer(TimerChangedListener listener) {
        // The latest caller's listener replaces the previous one, so only the screen that asked
        // most recently gets ticks and the finish call.
        timerListener = listener;
        // Created once and reused for every call; the caller is responsible for starting it. With
        // a 60 s run and 1 s ticks, onChange gets about 60 calls, then onStop.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(SMS_WAITING_TIME, SMS_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (timerListener != null) {
                        timerListener.onChange(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    if (timerListener != null) {
                        timerListener.onStop();
                    }
                }
            };
        }
        return countDownTimer;
    }

    public int getLeftAsynTime() {
        return leftAsynTime;
    }

    /**
     * No lower bound is checked here.
     */
    public void reduceOneLeftAsynTime() {
        leftAsynTime--;
    }
}
