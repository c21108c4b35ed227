/*
 * Holds the one process-wide delegate that the host registers through a static setter, and hands
 * it back to SDK code on request.
 */
package com.dorsaza.opensdk.manager;

/**
 * 持有宿主注册的代理
 */
public final class OpenDelegateManager {

    private static OpenDelegateDefined.IOpenProcessDelegate processDelegate;

    private OpenDelegateManager() {
    }

    public static void setProcessDelegate(OpenDelegateDefined.IOpenProcessDelegate delegate) {
        // Static, so the last call wins; passing null makes later getters throw again.
        processDelegate = delegate;
    }

    /**
     * 宿主未注册代理时抛出异常
     */
    public static OpenDelegateDefined.IOpenProcessDelegate getProcessDelegate() throws Exception {
        if (processDelegate == null) {
            throw new Exception("宿主未注册 OpenSDK 代理");
        }
        return processDelegate;
    }
}
