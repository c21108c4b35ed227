/*
 * Lifecycle contract: init with a Context before use, destroy to release it.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;

/**
 * 开放平台各管理器的生命周期
 */
public interface IOpenManager {
    void init(Context context);

    void destroy();
}
