/*
 * Starts background preparation of business resources through the open platform's resource manager
 * singleton.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

import android.content.Context;

import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

/**
 * 业务资源（业务列表、栏目、图标包）：读入在用的工作区，并在后台准备最新的资源
 */
public class BizResourcesLoader {
    private static final BizResourcesLoader instance = new BizResourcesLoader();

    public static BizResourcesLoader getInstance() {
        return instance;
    }

    public void doPrepareBizData(Context context) {
        // init must run before asynPrepare. An exception from either call is logged and swallowed,
        // so the caller never sees a failure.
        try {
            DynamicResourceManager.getInstance().init(context);
            DynamicResourceManager.getInstance().asynPrepare();
        } catch (Exception e) {
            LogUtils.e("业务资源准备失败", e);
        }
    }
}
