package com.chinaums.pppay.app;

import android.content.Context;

/**
 * A manager that the plug-in starts once with its context and releases when it ends.
 */
public interface ManagerLifecycle {
    void init(Context context);

    void release();
}
