/*
 * Static entry point that starts the SDK in a fixed order. Config and the delegate are set first,
 * then the environment, resource and iBeacon managers are initialised. destroyApp tears the
 * managers down in the reverse order. The private constructor prevents instances.
 */
package com.dorsaza.opensdk.manager;

import android.content.Context;

import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import java.util.Map;

/**
 * SDK 的启动入口：宿主在 Application 中调用一次 initApp（配置表见 OpenSdkConfigUtils.getOpenConfigMap）。
 * 之后由宿主决定何时 DynamicResourceManager.asynPrepare() 下载最新资源。
 */
public final class MyOpenManagerLoader {

    private MyOpenManagerLoader() {
    }

    public static void initApp(Context context, OpenDelegateDefined.IOpenProcessDelegate delegate,
                               Map<String, String> openConfigMap) {
        // Config and the delegate are in place before any manager's init runs.
        OpenConfigManager.setProperties(openConfigMap);
        OpenDelegateManager.setProcessDelegate(delegate);
        OpenEnvManager.getInstance().init(context);
        DynamicResourceManager.getInstance().init(context);
        OpenIBeaconManager.getInstance().init(context);
    }

    public static void destroyApp() {
        OpenIBeaconManager.getInstance().destroy();
        DynamicResourceManager.getInstance().destroy();
        OpenEnvManager.getInstance().destroy();
    }
}
