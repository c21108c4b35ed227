/*
 * Holds one static delegate for the process. getProcessDelegate returns null until
 * setProcessDelegate is called, and each later call replaces the earlier delegate.
 */
package com.chinaums.opensdk.manager;

/**
 * 持有接入方的处理委托，MyOpenManagerLoader.initApp 时设置
 */
public final class OpenDelegateManager {
    private static IOpenProcessDelegate processDelegate;

    private OpenDelegateManager() {
    }

    public static IOpenProcessDelegate getProcessDelegate() {
        return processDelegate;
    }

    public static void setProcessDelegate(IOpenProcessDelegate delegate) {
        processDelegate = delegate;
    }
}
