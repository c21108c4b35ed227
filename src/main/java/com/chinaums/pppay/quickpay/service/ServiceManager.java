/*
 * Keeps one process-wide ServiceManager that binds a context to QuickPayService; the connection
 * stores the service's binder in mUmsQuickPayService when it arrives, which is after
 * bindQuickPayService returns, so the field stays null until then.
 */
package com.chinaums.pppay.quickpay.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the host to the plug-in's QuickPayService; mUmsQuickPayService is set while it is bound.
 */
public class ServiceManager {
    private static ServiceManager instance;

    public QuickPayService.QuickPayBinder mUmsQuickPayService;

    /**
     * True only when bindService accepted the request; unbind checks it so unbindService is never
     * called for a binding that was not made.
     */
    private boolean mBound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUmsQuickPayService = (QuickPayService.QuickPayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUmsQuickPayService = null;
        }
    };

    protected ServiceManager() {
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void bindQuickPayService(Context context) {
        mBound = context.bindService(new Intent(context, QuickPayService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindQuickPayService(Context context) {
        if (mBound) {
            context.unbindService(connection);
            mBound = false;
            // Cleared here as well, because onServiceDisconnected is not called on a normal
            // unbind.
            mUmsQuickPayService = null;
        }
    }
}
