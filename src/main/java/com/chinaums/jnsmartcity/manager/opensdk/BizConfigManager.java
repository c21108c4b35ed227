/*
 * Process-wide flags for background preparation of business resources: whether a preparation is
 * still wanted, and whether it was cancelled.
 */
package com.chinaums.jnsmartcity.manager.opensdk;

/**
 * 业务资源后台准备的开关：是否还需要准备、是否已取消
 */
public class BizConfigManager {
    private static final BizConfigManager instance = new BizConfigManager();

    /**
     * Both flags are volatile so a write on one thread is seen by readers on other threads.
     * needAsynPrepare starts true, and only setNotNeedAsynPrepare changes it here.
     */
    private volatile boolean needAsynPrepare = true;
    private volatile boolean cancelAsynPrepare = false;

    public static BizConfigManager getInstance() {
        return instance;
    }

    /**
     * 本次准备已处理（成功切换或重新开始），不用再提示准备
     */
    public static void setNotNeedAsynPrepare() {
        instance.needAsynPrepare = false;
    }

    public boolean isNeedAsynPrepare() {
        return needAsynPrepare;
    }

    /**
     * 取消后台准备（如退出登录时），失败也不再重试
     */
    public void setCancelAsynPrepare(boolean cancel) {
        cancelAsynPrepare = cancel;
    }

    public boolean isCancelAsynPrepare() {
        return cancelAsynPrepare;
    }
}
