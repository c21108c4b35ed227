/*
 * Closes the activity after five minutes without activity while the device runs on battery. Each
 * onActivity call removes the pending finish task and, on battery, posts it again on the main
 * looper, so the countdown restarts. onResume registers a battery receiver and onPause unregisters
 * it and cancels the countdown, while the receiver starts or cancels the countdown as the power
 * source changes.
 */
package com.chinaums.zxing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Finishes the activity after a period of inactivity if the device is on battery power.
 */
final class InactivityTimer {

    private static final String TAG = InactivityTimer.class.getSimpleName();

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final BroadcastReceiver powerStatusReceiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;
    private boolean registered;
    /**
     * Starts true, so the countdown runs from construction until a battery broadcast reports that
     * the device is plugged in.
     */
    private boolean onBattery = true;

    InactivityTimer(Activity activity) {
        this.activity = activity;
        this.powerStatusReceiver = new PowerStatusReceiver();
        this.finishTask = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Finishing activity due to inactivity");
                InactivityTimer.this.activity.finish();
            }
        };
        // Starts the first countdown at once, before onResume has registered the receiver.
        onActivity();
    }

    synchronized void onActivity() {
        cancel();
        if (onBattery) {
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }
    }

    synchronized void onPause() {
        cancel();
        // The flag keeps register and unregister paired when lifecycle calls arrive out of order;
        // a mismatch is only logged.
        if (registered) {
            activity.unregisterReceiver(powerStatusReceiver);
            registered = false;
        } else {
            Log.w(TAG, "PowerStatusReceiver was never registered?");
        }
    }

    synchronized void onResume() {
        if (registered) {
            Log.w(TAG, "PowerStatusReceiver was already registered?");
        } else {
            activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    private synchronized void cancel() {
        handler.removeCallbacks(finishTask);
    }

    void shutdown() {
        cancel();
    }

    private final class PowerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // 0 indicates that we're on battery
                onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
                // EXTRA_PLUGGED is 0 on battery and is read as -1 when absent, and both count as
                // battery; any positive plug type cancels the countdown.
                if (onBattery) {
                    InactivityTimer.this.onActivity();
                } else {
                    InactivityTimer.this.cancel();
                }
            }
        }
    }
}
