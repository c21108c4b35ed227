package com.chinaums.pppay.timeout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.chinaums.pppay.R;
import com.chinaums.pppay.WelcomeActivity;

/**
 * Watches a pay page: when the page is still open after timeoutMillis, onTimeout runs, or, without one, the
 * payment ends with "timeout" (1006) to the caller.
 */
public class TimeoutMonitor {
    private final Activity activity;
    private final Runnable onTimeout;
    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimeoutMonitor(Activity activity, Runnable onTimeout, long timeoutMillis) {
        this.activity = activity;
        this.onTimeout = onTimeout;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (onTimeout != null) {
                    onTimeout.run();
                } else {
                    WelcomeActivity.broadcastResultAndExit("1006",
                            activity.getResources().getString(R.string.pos_pay_status_1006));
                }
            }
        };
        handler.postDelayed(task, timeoutMillis);
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    handler.removeCallbacks(task);
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
