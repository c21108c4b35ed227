/*
 * Sets up the open platform in a fixed order. It selects the environment and installs a delegate
 * that returns the given client. It then merges the caller's config over the defaults. Finally it
 * initializes the stored history data and, last, the environment manager.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;

import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.cons.OpenEnvironment;
import com.chinaums.opensdk.net.action.model.ExternalSession;

import java.util.Map;

/**
 * 开放平台初始化：环境、客户端委托、配置项、本地数据与环境信息
 */
public final class MyOpenManagerLoader {

    private MyOpenManagerLoader() {
    }

    public static void initApp(Context context, OpenEnvironment environment,
                               final OpenDelegateDefined.Client client, Map<String, String> openConfigMap) {
        OpenEnv.setCurrentEnvironment(environment);
        OpenDelegateManager.setProcessDelegate(new IOpenProcessDelegate() {
            @Override
            public OpenDelegateDefined.Client getClient() {
                return client;
            }

            @Override
            public ExternalSession getExternalSessionBean() {
                // This delegate never supplies an external session, so getExternalSessionBean
                // returns null.
                return null;
            }
        });
        // A null map is ignored; entries replace defaults with the same key, such as the gateway
        // URL.
        OpenConfigManager.putAll(openConfigMap);
        OpenHistoryDataManager.getInstance().init(context);
        OpenEnvManager.getInstance().init(context);
    }
}
