package com.chinaums.pppay.quickpay;

import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.pppay.quickpay.service.Function;

/**
 * Holds the result of the running quick-pay function (errCode, errInfo) and the caller's callback it goes to.
 */
public final class PayResultHolder {
    private static Bundle payResult;
    private static Function callback;

    private PayResultHolder() {
    }

    /** the caller's callback of the function now running; its result is cleared */
    public static synchronized void setCallback(Function function) {
        callback = function;
        payResult = null;
    }

    public static synchronized Bundle getPayResult() {
        return payResult;
    }

    /** keeps the result; the flow goes on and sends it later */
    public static synchronized void setResult(Bundle result) throws RemoteException {
        payResult = result;
    }

    public static void store(Bundle result) throws RemoteException {
        setResult(result);
    }

    /** keeps the result and hands it to the caller's callback, once */
    public static void sendResult(Bundle result) throws RemoteException {
        Function target;
        synchronized (PayResultHolder.class) {
            payResult = result;
            target = callback;
            callback = null;
        }
        if (target != null) {
            target.callback(result);
        }
    }
}
