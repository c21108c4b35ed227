/*
 * Runs app start-up setup on the IntentService worker thread rather than the main thread. It works
 * in a fixed order: it prepares business data except on first start-up, initialises the session
 * and user-info managers, stores screen sizes, and prepares the payment plugins. Callers queue the
 * work through start(), which tags the intent with the one action onHandleIntent accepts. Intents
 * with any other action, or a null intent, do nothing.
 */
package com.chinaums.jnsmartcity.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.manager.DataManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.opensdk.BizResourcesLoader;
import com.chinaums.jnsmartcity.net.okgoframe.SessionManager;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.pppay.quickpay.service.ServiceManager;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.smartcity.commonlib.utils.encrypt.DisplayUtil;
import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * 尽可能在主线程外面执行一些初始化工作。
 */
public class InitService extends IntentService {
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.chinaums.jnsmartcity.services.service.action.INIT";

    public static void start(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    public InitService() {
        super("InitService");
    }

    public InitService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The action check keeps the work tied to intents built by start(); other intents sent
            // to this service are ignored.
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    private void performInit() {
        LogUtils.e("intentService 开始了");
        //初始化数据

        if (!MyApplication.getInstance().isFirstStartUp()) {
            BizResourcesLoader.getInstance().doPrepareBizData(MyApplication.getAppContext());
        }

        SessionManager.getInstance().init();

        UserInfoManager.getInstance().init();

        //屏幕适配
        AutoLayoutConifg.getInstance().useDeviceSize();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The stored narrow width leaves a 20-unit margin on each side. For example, if
        // dip2px(this, 20) returns 60 on a 1080-px-wide screen, 1080 - 2*60 = 960 is saved, while
        // 1080 is saved as the full width.
        int smallWidth = screenWidth - 2 * DisplayUtil.dip2px(this, 20);
        DataManager.saveScreen_width(smallWidth);
        DataManager.saveScreen_width_full(screenWidth);
        DataManager.saveScreen_height(screenHeight);


        //初始化支付控件
        if (ServiceManager.getInstance().mUmsQuickPayService == null) {
            ServiceManager.getInstance().bindQuickPayService(MyApplication.getAppContext());
        }
        UnifyPayPlugin.getInstance(MyApplication.getAppContext());

        LogUtils.e("intentService 结束了");
    }
}
