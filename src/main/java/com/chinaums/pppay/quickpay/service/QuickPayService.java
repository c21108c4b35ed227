package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.quickpay.PayResultHolder;
import com.chinaums.pppay.quickpay.ScanCodePayWebViewActivity;

/**
 * The quick-pay plug-in's service. A host binds it (ServiceManager) and calls its functions; the plug-in's pages
 * end a function by starting this service with the "pay_result" bundle, which goes back to the caller's callback.
 */
public class QuickPayService extends Service {
    /** function code of the scan-code (C-scan-B) pay */
    public static final String FUNCTION_SCAN_CODE_PAY = "1001";

    public class QuickPayBinder extends Binder {
        public QuickPayService getService() {
            return QuickPayService.this;
        }
    }

    private final IBinder binder = new QuickPayBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("pay_result")) {
            Bundle result = intent.getBundleExtra("pay_result");
            try {
                PayResultHolder.sendResult(result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Pays a merchant's order with a bound card (quick pay, "mode" 2 or 5 of the arguments: merchantId,
     * merchantUserId, merOrderId, mobile, amount, mode, notifyUrl, sign): opens the plug-in's entry page; the
     * result (resultStatus / resultInfo) goes to callback.
     */
    public void pay(Bundle args, Function callback) throws RemoteException {
        PayResultHolder.setCallback(callback);
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("extra_args", new Bundle(args));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Pays a scanned merchant code: opens the web cashier with the arguments (scanCodeUrl, merchantUserId,
     * mobile, mode); the result goes to callback.
     */
    public void scanCodePay(Bundle args, Function callback) throws RemoteException {
        PayResultHolder.setCallback(callback);
        Bundle extra = new Bundle(args);
        if (!extra.containsKey("functioncode")) {
            extra.putString("functioncode", FUNCTION_SCAN_CODE_PAY);
        }
        Intent intent = new Intent(this, ScanCodePayWebViewActivity.class);
        intent.putExtra("extra_args", extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
