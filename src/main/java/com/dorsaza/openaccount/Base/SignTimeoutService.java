/*
 * Watches for user inactivity on the main looper. Each start command marks now as the last action
 * and reschedules a single check. Each check either broadcasts the timeout and stops the service,
 * or posts itself again after CHECK_INTERVAL.
 */
package com.dorsaza.openaccount.Base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorsaza.openaccount.R;
import com.dorsaza.openaccount.common.constant.AppConfig;

/**
 * 签约会话的超时服务：每 CHECK_INTERVAL 检查一次，距最近一次操作（AppConfig.lastActionTime）超过
 * AppConfig.TIMEOUT 时发出超时广播（action 为 R.string.common_timeout）并停止。
 */
public class SignTimeoutService extends Service {
    /**
     * With the 5-minute TIMEOUT, the broadcast comes between 5:00 and 5:10 after the last action,
     * depending on where the 10-second checks fall.
     */
    private static final long CHECK_INTERVAL = 10 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - AppConfig.lastActionTime > AppConfig.TIMEOUT) {
                sendBroadcast(new Intent(getString(R.string.common_timeout)));
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting counts as an action, so every start or restart grants the full timeout.
        AppConfig.lastActionTime = System.currentTimeMillis();
        // Removed first so that repeated starts leave one pending check rather than several
        // parallel chains.
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL);
        // Not recreated by the system if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the chain, so no check and no broadcast runs after the service is destroyed.
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
