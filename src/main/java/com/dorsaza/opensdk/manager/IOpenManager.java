package com.dorsaza.opensdk.manager;

import android.content.Context;

/**
 * SDK 内各管理器的生命周期：应用启动时 init，退出时 destroy
 */
public interface IOpenManager {
    void init(Context context);

    void destroy();
}
