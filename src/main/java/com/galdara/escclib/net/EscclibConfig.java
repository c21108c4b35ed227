/*
 * Holds the process-wide settings of the sign library and sets up EsscSDK. init picks the sign
 * service address and the SDK host from the environment name, then sets a default server host. The
 * session ID is set separately and read by HttpApplicationInterceptor on each request.
 * RetrofitNetHttpHelper reads the server host once when it is built, so init has to come first.
 */
package com.galdara.escclib.net;

import android.app.Application;

import hc.mhis.paic.com.essclibrary.EsscSDK;

/**
 * 参数配置
 */
public class EscclibConfig {
    public static EscclibConfig instance = null;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static EscclibConfig getInstance() {
        if (EscclibConfig.instance == null) {
            synchronized (EscclibConfig.class) {
                instance = new EscclibConfig();
            }
        }
        return instance;
    }

    private EscclibConfig() {

    }

    private Application application;
    private String environment;//环境
    private String serverHost;//域名
    private String signUrl;//签名服务地址
    private String appName;
    private String sessionID;
    private String statusBarColor;

    /**
     * @param application    上下文
     * @param environment    环境 测试SAND 预生产UAT 生产PROD
     * @param appName        应用名
     * @param statusBarColor 状态栏颜色
     */
    public void init(Application application, String environment, String appName, String statusBarColor) {
        // These four fields are assigned before the environment check, so they keep their values
        // even when the name is unknown.
        this.environment = environment;
        this.application = application;
        this.appName = appName;
        this.statusBarColor = statusBarColor;
        // Only "SAND", "UAT" and "PROD" are matched, case-sensitively. SAND uses the test host,
        // while UAT and PROD share the same sign address and host.
        if ("SAND".equals(environment)) {
            signUrl = "https://test-ssc.mohrss.gov.cn/portal/token/sign";
            EsscSDK.init(application, "https://test-ssc.mohrss.gov.cn");
            EsscSDK.getInstance().setTitleColor("#666F78");
        } else if ("UAT".equals(environment)) {
            signUrl = "https://ssc.mohrss.gov.cn/portal/token/sign";
            EsscSDK.init(application, "https://ssc.mohrss.gov.cn");
            EsscSDK.getInstance().setTitleColor("#666F78");
        } else if ("PROD".equals(environment)) {
            signUrl = "https://ssc.mohrss.gov.cn/portal/token/sign";
            EsscSDK.init(application, "https://ssc.mohrss.gov.cn");
            EsscSDK.getInstance().setTitleColor("#666F78");
        } else {
            // Any other name returns here, leaving signUrl and serverHost null and EsscSDK not
            // initialised by this call.
            return;
        }
        // The local shadows the field and is written through setServerHost.
        String serverHost = "https://mobl-test.example/";//默认
        setServerHost(serverHost);
    }

    /**
     * 获取环境
     */
    public String getEnvironment() {
        return environment;
    }

    /**
     * 获取签名服务地址
     */
    public String getSignUrl() {
        return signUrl;
    }

    /**
     * 获取appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 获取sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * 设置sessionID
     */
    public void setSessionID(String sessionID) {
        // Sent as the USCP-TOKEN header on every request through HttpApplicationInterceptor.
        this.sessionID = sessionID;
    }

    /**
     * 获取域名
     */
    public String getServerHost() {
        return serverHost;
    }

    /**
     * 设置域名
     */
    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * 获取statusBarColor
     */
    public String getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * 设置statusBarColor
     */
    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }
}
