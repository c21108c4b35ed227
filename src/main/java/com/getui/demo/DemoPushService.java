/*
 * A service that does no work: it returns no binder, and START_STICKY asks the system to restart
 * it after its process is killed.
 */
package com.getui.demo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务：应用进程里常驻的推送通道
 */
public class DemoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
