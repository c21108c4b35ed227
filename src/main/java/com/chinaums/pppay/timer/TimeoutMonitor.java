package com.chinaums.pppay.timer;

import android.app.Activity;

/**
 * The page timeout under the name the add-card page uses; see com.chinaums.pppay.timeout.TimeoutMonitor.
 */
public class TimeoutMonitor extends com.chinaums.pppay.timeout.TimeoutMonitor {
    public TimeoutMonitor(Activity activity, Runnable onTimeout, long timeoutMillis) {
        super(activity, onTimeout, timeoutMillis);
    }
}
