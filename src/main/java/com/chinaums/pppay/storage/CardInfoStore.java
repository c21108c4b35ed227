package com.chinaums.pppay.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.util.Common;

import org.json.JSONObject;

/**
 * The card data the plug-in keeps on the phone (private preferences "pppay_card_info"): the stored user, the
 * bound cards with their seeds, the default pay card, the coupon, the last pos request, the NFC pay state and
 * the amount limits.
 */
public class CardInfoStore {
    private static final String PREFS = "pppay_card_info";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_BIND_CARDS = "bindCardList";
    private static final String KEY_CARD_INFO = "cardInfo";
    private static final String KEY_CARD_INFO_MEDIUM7 = "cardInfoMedium7";
    private static final String KEY_DEFAULT_PAY = "defaultPayInfo";
    private static final String KEY_SPECIAL_DEFAULT_PAY = "specialDefaultPayInfo";
    private static final String KEY_COUPON_HEX = "couponHexNo";
    private static final String KEY_COUPON_INFO = "couponInfo";
    private static final String KEY_POS_INFO = "posInfo";
    private static final String KEY_PARK_CARD = "parkCardNo";
    private static final String KEY_STATE = "state";
    private static final String KEY_AMOUNT_LIMIT = "withoutPinAmt";
    private static final String KEY_AMOUNT_LIMIT_CACHE = "withoutPinAmtCache";
    public static final int SOURCE_NFC_PAY = 16;
    public static final int SOURCE_DISPLAY_VIEW_PAY = 19;
    private static final String KEY_USER_AMOUNT_LIMIT = "passwordLessAmt";

    protected CardInfoStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveUserInfo(Context context, String json) {
        put(context, KEY_USER, json);
    }

    public static String getUserInfo(Context context) {
        return get(context, KEY_USER);
    }

    public static void saveBindCardList(Context context, String json) {
        put(context, KEY_BIND_CARDS, json);
    }

    public static String getBindCardList(Context context) {
        return get(context, KEY_BIND_CARDS);
    }

    /** the card shown on the pay-code page (JSON) */
    public static void saveCardInfo(Context context, String json) {
        put(context, KEY_CARD_INFO, json);
    }

    public static String getCardInfoJson(Context context) {
        return get(context, KEY_CARD_INFO);
    }

    public static String loadCardInfo(Context context) {
        return getCardInfoJson(context);
    }

    /** the purse (pay medium 7) entry shown on the pay-code page (JSON) */
    public static void saveCardInfoMedium7(Context context, String json) {
        put(context, KEY_CARD_INFO_MEDIUM7, json);
    }

    public static boolean hasSavedCardInfo(Context context) {
        return get(context, KEY_CARD_INFO).length() > 0 || get(context, KEY_DEFAULT_PAY).length() > 0;
    }

    public static void saveDefaultPayInfo(Context context, String json) {
        put(context, KEY_DEFAULT_PAY, json);
    }

    public static String getDefaultPayInfo(Context context) {
        String special = get(context, KEY_SPECIAL_DEFAULT_PAY);
        return special.length() > 0 ? special : get(context, KEY_DEFAULT_PAY);
    }

    /** a default card the user chose for this phone; it wins over the server's default */
    public static void saveSpecialDefaultPayInfo(Context context, String json) {
        put(context, KEY_SPECIAL_DEFAULT_PAY, json);
    }

    public static void saveCouponHexNo(Context context, String hexNo) {
        put(context, KEY_COUPON_HEX, hexNo);
    }

    public static String getCouponHexNo(Context context) {
        return get(context, KEY_COUPON_HEX);
    }

    /** the coupon chosen for the next NFC pay (JSON: couponNo, couponHexNo) */
    public static void saveCouponInfo(Context context, String json) {
        put(context, KEY_COUPON_INFO, json);
    }

    public static String getCouponInfo(Context context) {
        return get(context, KEY_COUPON_INFO);
    }

    /** the pos's last request (JSON: payAmount, posCurrentTime, securityModuleNum, posVersionNum, ...) */
    public static void savePosInfo(Context context, String json) {
        put(context, KEY_POS_INFO, json);
    }

    public static String getPosInfo(Context context) {
        return get(context, KEY_POS_INFO);
    }

    public static PosInfo parsePayInfo(String json) {
        PosInfo info = new PosInfo();
        try {
            JSONObject obj = new JSONObject(json);
            info.payAmount = obj.optString("payAmount");
            info.posCurrentTime = obj.optString("posCurrentTime");
            info.securityModuleNum = obj.optString("securityModuleNum");
            info.posVersionNum = obj.optString("posVersionNum");
            info.salesDiscountInfo = obj.optString("salesDiscountInfo");
            info.parkCardSign = obj.optString("parkCardSign");
            info.parkCardNo = obj.optString("parkCardNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void saveParkCardNo(Context context, String cardNo) {
        put(context, KEY_PARK_CARD, cardNo);
    }

    /** the NFC pay state (the state machine's value) */
    public static void saveState(Context context, int state) {
        prefs(context).edit().putInt(KEY_STATE, state).apply();
    }

    public static int getState(Context context) {
        return prefs(context).getInt(KEY_STATE, 0);
    }

    /** where the plug-in runs now: 19 the pay-code page is open, 16 the NFC pay page is open, 0 neither */
    public static int getActivitySource(Context context) {
        if (Common.isDisplayViewPayActivityRun(context)) {
            return SOURCE_DISPLAY_VIEW_PAY;
        }
        if (Common.isActivityNFCPayRun(context)) {
            return SOURCE_NFC_PAY;
        }
        return 0;
    }

    /** the server's password-free amount limit (fen) of the login */
    public static void saveWithoutPinAmt(Context context, String amount) {
        put(context, KEY_AMOUNT_LIMIT, amount);
    }

    /** the limit as the activation (set password) returned it */
    public static void saveWithoutPinAmtCache(Context context, String amount) {
        put(context, KEY_AMOUNT_LIMIT_CACHE, amount);
    }

    public static String getAmountLimit(Context context) {
        return get(context, KEY_AMOUNT_LIMIT);
    }

    /** the user's own password-free amount (fen) */
    public static void savePasswordLessAmt(Context context, String amount) {
        put(context, KEY_USER_AMOUNT_LIMIT, amount);
    }

    public static String getUserAmountLimit(Context context) {
        return get(context, KEY_USER_AMOUNT_LIMIT);
    }

    /** a stored bound card carries a seed for the offline pay */
    public static boolean hasSeed(Context context) {
        return get(context, KEY_BIND_CARDS).matches("(?s).*\"seed\":\"[^\"].*");
    }
}
