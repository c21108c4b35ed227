/*
 * Holds the payment arguments in one static Bundle shared by all callers; the instance from
 * getInstance carries no state of its own.
 */
package com.chinaums.pppay.data;

import android.os.Bundle;

/**
 * The caller's arguments of the running payment (mobile, merchantId, merchantUserId, ...), kept for the pages
 * after the entry page.
 */
public class UserSession {
    private static UserSession instance;
    private static Bundle args = new Bundle();

    protected UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static synchronized void save(Bundle payArgs) {
        // A copy is kept, so later changes to the caller's Bundle do not show here; null stores an
        // empty Bundle.
        args = payArgs == null ? new Bundle() : new Bundle(payArgs);
    }

    public static synchronized void clear() {
        args = new Bundle();
    }

    /**
     * A missing key or a non-string value reads as "", so callers never get null.
     */
    private static synchronized String get(String key) {
        String value = args.getString(key);
        return value == null ? "" : value;
    }

    public static String getMobile() {
        return get("mobile");
    }

    public static String getMerchantId() {
        return get("merchantId");
    }

    public static String getMerchantUserId() {
        return get("merchantUserId");
    }
}
