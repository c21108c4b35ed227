package com.chinaums.pppay.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The NFC pay's prepared payment (private preferences "pppay_pay_defaults"): the pay data the next tap hands to
 * the pos and the pay mode it was made in (1 NFC confirm, 3 the default).
 */
public class PayDefaults {
    private static final String PREFS = "pppay_pay_defaults";
    private static final String KEY_PAY_DATA = "payData";
    private static final String KEY_PAY_MODE = "payMode";

    protected PayDefaults() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePayData(Context context, String data) {
        prefs(context).edit().putString(KEY_PAY_DATA, data).apply();
    }

    public static String getPayData(Context context) {
        return prefs(context).getString(KEY_PAY_DATA, "");
    }

    /** the payment confirmed on the NFC pay dialog */
    public static void savePayInfo(Context context, String data) {
        savePayData(context, data);
    }

    public static void savePayMode(Context context, int mode) {
        prefs(context).edit().putInt(KEY_PAY_MODE, mode).apply();
    }

    public static int getPayType(Context context) {
        return prefs(context).getInt(KEY_PAY_MODE, 3);
    }
}
