package com.galdara.escclib;

import android.app.Application;

import com.galdara.escclib.net.EscclibConfig;

/**
 * 电子社保卡对外接口
 */
public class EscclibAPI {

    /**
     * @param environment    环境 测试SAND 预生产UAT 生产PROD
     * @param appName        应用名
     * @param statusBarColor 状态栏颜色
     */
    public static void init(Application application, String environment, String appName, String statusBarColor) {
        EscclibConfig.getInstance().init(application, environment, appName, statusBarColor);
    }
}
