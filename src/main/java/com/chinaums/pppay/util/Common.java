package com.chinaums.pppay.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.DisplayViewPayActivity;
import com.chinaums.pppay.EnvironmentConfig;
import com.chinaums.pppay.R;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PayOnlineTokenInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.action.BindCardRequestAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.IdentityVerifyAction;
import com.chinaums.pppay.net.action.RegisterVerifyTokenAction;
import com.chinaums.pppay.storage.CardInfoStore;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The plug-in's shared helpers: amounts, card numbers, the cards stored on the phone, device data, dialogs and
 * pay codes.
 */
public final class Common {
    /** the environment the plug-in runs against (EnvironmentConfig.EnvironmentValue) */
    public static String currentEnvironment = EnvironmentConfig.EnvironmentValue.PRODUCT;
    /** true when the plug-in runs inside a host app, false as a stand-alone app */
    public static boolean isPPPluginSDK = true;
    /** shows the splash and the matching loading style */
    public static boolean isShowSplash = false;
    /** the channel id the plug-in reports */
    public static String pluginChannel = "1";
    /** NFC pay: the quick mode (no second tap) is on */
    public static boolean ENABLEQUICKMODE = false;
    /** NFC pay: the amount needs the pay password */
    public static boolean isShouldPassword = false;

    /** action of the broadcast that the seed user's status changed */
    public static final String ACTION_SEED_USER_STATUS = "com.chinaums.pppay.SEED_USER_STATUS_UPDATE";

    private static final String LOCAL_KEY = "pppay-local-seed-key-24b";

    private Common() {
    }

    // ---- text and amounts ----

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmptyOrZero(String s) {
        if (isNullOrEmpty(s)) {
            return true;
        }
        try {
            return new BigDecimal(s.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Converts an amount: mode 1 turns fen into yuan with two decimals ("1234" gives "12.34"), mode 0 turns
     * yuan into fen ("12.34" gives "1234"). An empty or bad amount gives "".
     */
    public static String moneyTran(String amount, int mode) {
        if (isBlank(amount)) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            if (mode == 1) {
                return value.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
            return value.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** a mobile number with its middle four digits hidden: 138****5678 */
    public static String changePhoneNumber(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    public static boolean isPhoneNum(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static String getCardTail4Nums(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        return cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    /** the first characters of a bank name, at most length of them */
    public static String getPreBankName(String bankName, int length) {
        if (bankName == null) {
            return "";
        }
        return bankName.length() <= length ? bankName : bankName.substring(0, length);
    }

    public static String printBundle(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** the logo of a bank by its name */
    public static int getBankImg(String bankName) {
        if (bankName == null) {
            return R.drawable.bank_logo_default;
        }
        String[][] banks = {{"工商", "gongshang"}, {"建设", "jianshe"}, {"农业", "nongye"}, {"中国银行", "zhongguo"},
                {"交通", "jiaotong"}, {"招商", "zhaoshang"}, {"浦发", "pufa"}, {"民生", "mingsheng"}, {"兴业", "xinye"},
                {"光大", "guangda"}, {"广发", "guangfa"}, {"华夏", "huaxia"}, {"平安", "pingan"}, {"中信", "zhongxin"},
                {"邮", "youzheng"}, {"北京", "beijing"}};
        for (String[] bank : banks) {
            if (bankName.contains(bank[0])) {
                int id = AppManager.getContext().getResources().getIdentifier("bg_bank_" + bank[1], "drawable",
                        AppManager.getContext().getPackageName());
                return id != 0 ? id : R.drawable.bank_logo_default;
            }
        }
        return R.drawable.bank_logo_default;
    }

    // ---- checks ----

    /** false, with a toast, when the code is not of the given length */
    public static boolean checkSmsCodeLength(Context context, String code, int length) {
        if (code == null || code.replace(" ", "").length() != length) {
            DialogUtil.showToast(context, R.string.ppplugin_verifycode_error_prompt);
            return false;
        }
        return true;
    }

    /** the user passed the real-name check of the account */
    public static boolean checkVARealNameAuth() {
        return "1".equals(UserBasicInfo.IDENTITYVALIDSTAT) || "2".equals(UserBasicInfo.IDENTITYVALIDSTAT);
    }

    /** the account is activated: it has an account number and a real name */
    public static boolean checkVAActive() {
        return !isNullOrEmpty(UserBasicInfo.ACCOUNTNO) && !isNullOrEmpty(UserBasicInfo.REALNAME);
    }

    /** the user passed the real-name check with an id card */
    public static boolean checkIdCardRealNameAuth() {
        return "2".equals(UserBasicInfo.IDENTITYVALIDSTAT);
    }

    /** the pay code and token of a reply are usable */
    public static boolean verifyCodeAndTokenInfo(GetStrCodeAndTokenAction.Response response) {
        return response != null && !isNullOrEmpty(response.sn) && !isNullOrEmpty(response.token);
    }

    public static boolean verifyIdentityTokenInfo(IdentityVerifyAction.Response response) {
        return response != null && !isNullOrEmpty(response.sn) && !isNullOrEmpty(response.token);
    }

    public static boolean verifyPayOnlineTokenInfo(PayOnlineTokenInfo info) {
        return info != null && !isNullOrEmpty(info.paySn) && !isNullOrEmpty(info.payToken);
    }

    public static boolean verifyRegisterTokenInfo(BindCardRequestAction.Response response) {
        return response != null && !isNullOrEmpty(response.sn) && !isNullOrEmpty(response.token);
    }

    public static boolean verifyRegisterTokenInfo(RegisterVerifyTokenAction.Response response) {
        return response != null && !isNullOrEmpty(response.sn) && !isNullOrEmpty(response.token);
    }

    // ---- device ----

    /** a network is connected; when not, showToast shows the "no network" text */
    public static boolean isNetworkConnected(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            DialogUtil.showToast(context, R.string.ppplugin_no_network_prompt);
        }
        return connected;
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** the device's features: maker, model and system version */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }

    /** the phone's IPv4 address, "" when it has none */
    public static String getIp(Context context) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> addrs = nif.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** action of the wallet app's pay-password check */
    public static final String ACTION_PURSE_CHECK_PASSWORD = "com.paic.zhifu.wallet.action.CHECK_PAY_PASSWORD";

    /** the installed wallet app can check the pay password: it handles ACTION_PURSE_CHECK_PASSWORD */
    public static boolean isPurseRight(Context context) {
        return new Intent(ACTION_PURSE_CHECK_PASSWORD).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isSupportHCE(Context context) {
        return Build.VERSION.SDK_INT >= 19 && NfcAdapter.getDefaultAdapter(context) != null
                && context.getPackageManager().hasSystemFeature("android.hardware.nfc.hce");
    }

    public static boolean isScreenLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static void hiddenInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void openGPS(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /** checkLocationDataGet's message when a location was found (obj: the Location) */
    public static final int MSG_LOCATION_OK = 9010;
    /** checkLocationDataGet's message when no location is known */
    public static final int MSG_LOCATION_NONE = 9011;

    /**
     * Location must be on for the pay code: true when it is. Otherwise false, and a dialog asks to turn it on;
     * either of its buttons ends the payment through onGiveUp, "settings" after opening the location settings.
     */
    public static boolean checkLocationDataSettings(final Activity activity, final View.OnClickListener onGiveUp) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.location_get_fail_title)
                    .setMessage(R.string.location_get_fail_prompt)
                    .setPositiveButton(R.string.ppplugin_gotoset_network_prompt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openGPS(activity);
                            if (onGiveUp != null) {
                                onGiveUp.onClick(null);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onGiveUp != null) {
                                onGiveUp.onClick(null);
                            }
                        }
                    }).setCancelable(false).show();
        }
        return enabled;
    }

    /** reads the newest known location; handler gets MSG_LOCATION_OK with the Location, or MSG_LOCATION_NONE */
    public static void checkLocationDataGet(Activity activity, Handler handler) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location location = null;
        try {
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    android.location.Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (location == null || l.getTime() > location.getTime())) {
                        location = l;
                    }
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        Message msg = Message.obtain(handler, location != null ? MSG_LOCATION_OK : MSG_LOCATION_NONE, location);
        handler.sendMessage(msg);
    }

    // ---- pages ----

    public static boolean isActivityRun(Context context, String className) {
        for (Activity activity : com.chinaums.pppay.BasicActivity.activityStack) {
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityNFCPayRun(Context context) {
        return isActivityRun(context, com.chinaums.pppay.ActivityNFCPay.class.getName());
    }

    public static boolean isDialogPayActivityRun(Context context) {
        return isActivityRun(context, DialogPayActivity.class.getName());
    }

    public static boolean isDisplayViewPayActivityRun(Context context) {
        return isActivityRun(context, DisplayViewPayActivity.class.getName());
    }

    /** reports "user cancelled" (1000) to the caller and leaves the plug-in */
    public static void exitPlugin(Activity activity) {
        com.chinaums.pppay.WelcomeActivity.broadcastResultAndExit("1000",
                activity.getResources().getString(R.string.pos_pay_status_1000));
    }

    /** asks whether to give up the payment; confirming leaves the plug-in */
    public static void showExitPluginDialog(final Activity activity, String pageFrom) {
        showTwoButtonsDialog(activity, activity.getResources().getString(R.string.ppplugin_if_giveup_pay),
                activity.getResources().getString(R.string.cancel), activity.getResources().getString(R.string.giveup),
                android.view.Gravity.CENTER, 30, false, null, new HandleDialogData() {
                    @Override
                    public void handle() {
                        exitPlugin(activity);
                    }
                });
    }

    public static void seedUserStatusUpdateBroadcast(Context context) {
        Intent intent = new Intent(ACTION_SEED_USER_STATUS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // ---- dialogs ----

    public static void showDefaultSingleDialog(Context context, String msg) {
        showSingleButtonsDialog(context, msg, context.getResources().getString(R.string.confirm),
                android.view.Gravity.CENTER, 30, false, (HandleDialogData) null);
    }

    public static void showSingleButtonsDialog(Context context, String msg, String button, int gravity, float padding,
                                               boolean cancelable, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = builder(context, null, msg, gravity, padding).setCancelable(cancelable)
                .setPositiveButton(button, listener).create();
        show(context, dialog);
    }

    public static void showSingleButtonsDialog(Context context, String msg, String button, int gravity, float padding,
                                               boolean cancelable, final HandleDialogData handle) {
        showSingleButtonsDialog(context, null, msg, button, gravity, padding, cancelable, handle);
    }

    public static void showSingleButtonsDialog(Context context, String title, String msg, String button, int gravity,
                                               float padding, boolean cancelable, final HandleDialogData handle) {
        AlertDialog dialog = builder(context, title, msg, gravity, padding).setCancelable(cancelable)
                .setPositiveButton(button, handler(handle)).create();
        show(context, dialog);
    }

    public static Dialog showTwoButtonsDialog(Context context, String msg, String left, String right, int gravity,
                                              int padding, boolean cancelable, HandleDialogData leftHandle,
                                              HandleDialogData rightHandle) {
        Dialog dialog = returnTwoButtonsDialog(context, msg, left, right, gravity, padding, cancelable, leftHandle,
                rightHandle);
        show(context, dialog);
        return dialog;
    }

    public static Dialog showTwoButtonsDialog(Context context, String msg, String left, String right, int leftColor,
                                              int rightColor, int gravity, int padding, boolean cancelable,
                                              HandleDialogData leftHandle, HandleDialogData rightHandle) {
        Dialog dialog = returnTwoButtonsDialog(context, msg, left, right, gravity, padding, cancelable, leftHandle,
                rightHandle);
        show(context, dialog);
        colorButtons((AlertDialog) dialog, leftColor, rightColor);
        return dialog;
    }

    public static Dialog showTwoButtonsDialog(Context context, String msg, String left, String right, int gravity,
                                              int padding, boolean cancelable,
                                              DialogInterface.OnClickListener leftListener,
                                              DialogInterface.OnClickListener rightListener) {
        AlertDialog dialog = builder(context, null, msg, gravity, padding).setCancelable(cancelable)
                .setNegativeButton(left, leftListener).setPositiveButton(right, rightListener).create();
        show(context, dialog);
        return dialog;
    }

    public static void showTwoButtonsWithTitleDialog(Context context, String title, String msg, String left,
                                                     String right, int leftColor, int rightColor, int gravity,
                                                     int padding, boolean cancelable,
                                                     final View.OnClickListener leftListener,
                                                     final View.OnClickListener rightListener) {
        AlertDialog dialog = builder(context, title, msg, gravity, padding).setCancelable(cancelable)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (leftListener != null) {
                            leftListener.onClick(null);
                        }
                    }
                }).setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (rightListener != null) {
                            rightListener.onClick(null);
                        }
                    }
                }).create();
        show(context, dialog);
        colorButtons(dialog, leftColor, rightColor);
    }

    /** builds (does not show) a dialog with a left and a right button */
    public static Dialog returnTwoButtonsDialog(Context context, String msg, String left, String right, int gravity,
                                                int padding, boolean cancelable, HandleDialogData leftHandle,
                                                HandleDialogData rightHandle) {
        return builder(context, null, msg, gravity, padding).setCancelable(cancelable)
                .setNegativeButton(left, handler(leftHandle)).setPositiveButton(right, handler(rightHandle)).create();
    }

    private static AlertDialog.Builder builder(Context context, String title, String msg, int gravity, float padding) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setGravity(gravity);
        int pad = (int) padding;
        text.setPadding(pad, pad, pad, pad);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setView(text);
        if (title != null) {
            b.setTitle(title);
        }
        return b;
    }

    private static DialogInterface.OnClickListener handler(final HandleDialogData handle) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (handle != null) {
                    handle.handle();
                }
            }
        };
    }

    private static void show(Context context, Dialog dialog) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    private static void colorButtons(AlertDialog dialog, int leftColor, int rightColor) {
        Button left = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button right = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (left != null) {
            left.setTextColor(leftColor);
        }
        if (right != null) {
            right.setTextColor(rightColor);
        }
    }

    // ---- pay codes ----

    /** a Code 128 barcode of the pay code */
    public static Bitmap createBarCode(String content, int width, int height) {
        try {
            BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
            return toBitmap(matrix);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** a square QR code of the pay code */
    public static Bitmap createQRCode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            return toBitmap(matrix);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // ---- the user and the cards ----

    /** copies the logged-in user into UserBasicInfo */
    public static void refreshUserBasicInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        UserBasicInfo.USRSYSID = nn(info.usrsysid);
        UserBasicInfo.ACCOUNTNO = nn(info.accountNo);
        UserBasicInfo.MOBILE = nn(info.mobile);
        UserBasicInfo.REALNAME = nn(info.realName);
        UserBasicInfo.ACCOUNTBALANCE = nn(info.acctBalance);
        UserBasicInfo.CARDNO = nn(info.cardNo);
        UserBasicInfo.CERTNO = nn(info.certNo);
        UserBasicInfo.IDENTITYVALIDSTAT = nn(info.identityValidStat);
        UserBasicInfo.BANKNAME = nn(info.bankName);
        UserBasicInfo.BANKID = nn(info.bankCode);
        UserBasicInfo.DCTYPE = nn(info.dcType);
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** the account balance: the balance of the purse entry (pay medium "9") of the list, "0" without one */
    public static String getAcctBalanceFromCardList(ArrayList<SeedItemInfo> list) {
        if (list != null) {
            for (SeedItemInfo item : list) {
                if ("9".equals(item.paymentMedium) && !isNullOrEmpty(item.acctBalance)) {
                    return item.acctBalance;
                }
            }
        }
        return "0";
    }

    /** the list holds a card that is shown (display not "0") */
    public static boolean isHaveDisplayCard(ArrayList<SeedItemInfo> list) {
        if (list == null) {
            return false;
        }
        for (SeedItemInfo item : list) {
            if (!"0".equals(item.display)) {
                return true;
            }
        }
        return false;
    }

    /** a card must be bound first: the list holds no bank card, only the purse */
    public static boolean isShouldBindCardFromCardList(ArrayList<SeedItemInfo> list) {
        if (list == null) {
            return true;
        }
        for (SeedItemInfo item : list) {
            if (!"9".equals(item.paymentMedium)) {
                return false;
            }
        }
        return true;
    }

    /** the card the server names as default: defaultPayCard is its index in the list; a bad index means the first */
    private static SeedItemInfo pickDefault(ArrayList<SeedItemInfo> list, String defaultPayCard) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int index = 0;
        try {
            index = Integer.parseInt(defaultPayCard == null ? "0" : defaultPayCard.trim());
        } catch (NumberFormatException e) {
            for (int i = 0; i < list.size(); i++) {
                if (defaultPayCard.equals(list.get(i).bankCardNo)) {
                    index = i;
                }
            }
        }
        if (index < 0 || index >= list.size()) {
            index = 0;
        }
        return list.get(index);
    }

    private static DefaultPayInfo toPayInfo(UserInfo user, SeedItemInfo item) {
        DefaultPayInfo info = new DefaultPayInfo();
        if (user != null) {
            info.accountNo = nn(user.accountNo);
            info.usrsysid = nn(user.usrsysid);
            info.mobile = nn(user.mobile);
        }
        if (item != null) {
            info.cardNum = nn(item.bankCardNo);
            info.bankName = nn(item.bankName);
            info.bankCode = nn(item.bankCode);
            info.cardType = nn(item.cardType);
            info.expDate = nn(item.expDate);
            info.seed = nn(item.seed);
            info.obfuscatedId = nn(item.obfuscatedId);
            info.paymentMedium = nn(item.paymentMedium);
            info.payChannel = nn(item.payChannel);
            info.requiredFactor = nn(item.requiredFactor);
            info.display = nn(item.display);
        }
        info.savedTime = String.valueOf(System.currentTimeMillis());
        return info;
    }

    /** the default pay card of a reply, not stored */
    public static DefaultPayInfo getTempDefaultPayInfo(Context context, UserInfo user, ArrayList<SeedItemInfo> list,
                                                       String defaultPayCard) {
        return toPayInfo(user, pickDefault(list, defaultPayCard));
    }

    /** the default card of a quick-pay reply */
    public static DefaultPayInfo getQuickPayDefaultPayInfo(Context context, UserInfo user,
                                                           ArrayList<SeedItemInfo> list, String defaultPayCard) {
        return toPayInfo(user, pickDefault(list, defaultPayCard));
    }

    public static String getDefaultPayFullCardNo(Context context, UserInfo user, ArrayList<SeedItemInfo> list,
                                                 String defaultPayCard) {
        SeedItemInfo item = pickDefault(list, defaultPayCard);
        return item == null ? "" : nn(item.bankCardNo);
    }

    /** the cards of a reply for the card list, only those whose pay medium the filter allows (empty: all) */
    public static ArrayList<UserPayItemInfo> getAllTempBindCardInfo(Context context, ArrayList<SeedItemInfo> list,
                                                                    String filter) {
        ArrayList<UserPayItemInfo> result = new ArrayList<UserPayItemInfo>();
        if (list == null) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            SeedItemInfo item = list.get(i);
            if (!isNullOrEmpty(filter) && !isNullOrEmpty(item.paymentMedium) && !filter.contains(item.paymentMedium)) {
                continue;
            }
            result.add(toItem(item, i));
        }
        return result;
    }

    private static UserPayItemInfo toItem(SeedItemInfo item, int index) {
        UserPayItemInfo info = new UserPayItemInfo();
        info.cardNum = nn(item.bankCardNo);
        info.seed = nn(item.seed);
        info.expDate = nn(item.expDate);
        info.bankName = nn(item.bankName);
        info.cardType = nn(item.cardType);
        info.obfuscatedId = nn(item.obfuscatedId);
        info.paymentMedium = nn(item.paymentMedium);
        info.bankCode = nn(item.bankCode);
        info.payChannel = nn(item.payChannel);
        info.requiredFactor = nn(item.requiredFactor);
        info.indexNum = isNullOrEmpty(item.indexNum) ? String.valueOf(index) : item.indexNum;
        return info;
    }

    /**
     * Stores the bound cards with their seeds (seeds encrypted, see encodeLocalInfoWithDESede), the user and the
     * default card on the phone, for the offline (NFC) pay.
     */
    public static void saveBindSeedCardInfo(Context context, UserInfo user, ArrayList<SeedItemInfo> list,
                                            String defaultPayCard) {
        try {
            JSONObject userJson = new JSONObject();
            if (user != null) {
                userJson.put("accountNo", nn(user.accountNo));
                userJson.put("usrsysid", nn(user.usrsysid));
                userJson.put("mobile", nn(user.mobile));
                userJson.put("realName", nn(user.realName));
            }
            CardInfoStore.saveUserInfo(context, userJson.toString());
            saveUpdateBindSeedCardInfo(context, list, defaultPayCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** stores a new card list and default card for the user already stored */
    public static void saveUpdateBindSeedCardInfo(Context context, ArrayList<SeedItemInfo> list, String defaultPayCard) {
        if (list == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                SeedItemInfo item = list.get(i);
                JSONObject obj = new JSONObject();
                obj.put("cardNum", nn(item.bankCardNo));
                obj.put("bankName", nn(item.bankName));
                obj.put("bankCode", nn(item.bankCode));
                obj.put("cardType", nn(item.cardType));
                obj.put("expDate", nn(item.expDate));
                obj.put("obfuscatedId", nn(item.obfuscatedId));
                obj.put("paymentMedium", nn(item.paymentMedium));
                obj.put("payChannel", nn(item.payChannel));
                obj.put("requiredFactor", nn(item.requiredFactor));
                obj.put("display", nn(item.display));
                obj.put("indexNum", isNullOrEmpty(item.indexNum) ? String.valueOf(i) : item.indexNum);
                obj.put("seed", encodeLocalInfoWithDESede(nn(item.seed)));
                array.put(obj);
            }
            CardInfoStore.saveBindCardList(context, array.toString());
            SeedItemInfo def = pickDefault(list, defaultPayCard);
            if (def != null) {
                DefaultPayInfo info = toPayInfo(null, def);
                info.seed = encodeLocalInfoWithDESede(info.seed);
                CardInfoStore.saveDefaultPayInfo(context, toJson(info).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveNfcCouponInfo(Context context, String couponHexNo) {
        CardInfoStore.saveCouponHexNo(context, couponHexNo == null ? "" : couponHexNo);
    }

    /** the bound cards stored on the phone */
    public static ArrayList<UserPayItemInfo> getAllBindCardInfo(Context context) {
        ArrayList<UserPayItemInfo> result = new ArrayList<UserPayItemInfo>();
        String stored = CardInfoStore.getBindCardList(context);
        if (isNullOrEmpty(stored)) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                UserPayItemInfo item = UserPayItemInfo.getInfo(array.getJSONObject(i));
                item.seed = decodeLocalInfoWithDESede(item.seed);
                result.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** the default pay card stored on the phone, with the stored user; null when none is stored */
    public static DefaultPayInfo getDefaultPayInfo(Context context) {
        String stored = CardInfoStore.getDefaultPayInfo(context);
        if (isNullOrEmpty(stored)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(stored);
            DefaultPayInfo info = new DefaultPayInfo();
            info.cardNum = obj.optString("cardNum");
            info.bankName = obj.optString("bankName");
            info.bankCode = obj.optString("bankCode");
            info.cardType = obj.optString("cardType");
            info.expDate = obj.optString("expDate");
            info.seed = decodeLocalInfoWithDESede(obj.optString("seed"));
            info.obfuscatedId = obj.optString("obfuscatedId");
            info.paymentMedium = obj.optString("paymentMedium");
            info.payChannel = obj.optString("payChannel");
            info.requiredFactor = obj.optString("requiredFactor");
            info.display = obj.optString("display");
            info.savedTime = obj.optString("savedTime");
            info.accountNo = getUniqueUserInfo(context, "accountNo");
            info.usrsysid = getUniqueUserInfo(context, "usrsysid");
            info.mobile = getUniqueUserInfo(context, "mobile");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject toJson(DefaultPayInfo info) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("cardNum", info.cardNum);
        obj.put("bankName", info.bankName);
        obj.put("bankCode", info.bankCode);
        obj.put("cardType", info.cardType);
        obj.put("expDate", info.expDate);
        obj.put("seed", info.seed);
        obj.put("obfuscatedId", info.obfuscatedId);
        obj.put("paymentMedium", info.paymentMedium);
        obj.put("payChannel", info.payChannel);
        obj.put("requiredFactor", info.requiredFactor);
        obj.put("display", info.display);
        obj.put("savedTime", info.savedTime);
        return obj;
    }

    /** one value of the stored user ("accountNo", "usrsysid", "mobile", "realName"), "" when none is stored */
    public static String getUniqueUserInfo(Context context, String key) {
        String stored = CardInfoStore.getUserInfo(context);
        if (isNullOrEmpty(stored)) {
            return "";
        }
        try {
            return new JSONObject(stored).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /** the stored card with the parking card's number, or null */
    public static UserPayItemInfo getParkCardPayInfo(Context context, String parkCardNo) {
        if (isNullOrEmpty(parkCardNo)) {
            return null;
        }
        for (UserPayItemInfo item : getAllBindCardInfo(context)) {
            if (parkCardNo.equals(item.cardNum) || parkCardNo.equals(getCardTail4Nums(item.cardNum))) {
                return item;
            }
        }
        return null;
    }

    /** the pay card chosen for the parking payment: the stored default card */
    public static DefaultPayInfo getSelectParkCardInfo(Context context) {
        return getDefaultPayInfo(context);
    }

    /** the stored seed is older than its validity (expDate yyyyMMdd, or 7 days after it was stored) */
    public static boolean isSeedOverdue(Context context) {
        DefaultPayInfo info = getDefaultPayInfo(context);
        if (info == null || isNullOrEmpty(info.seed)) {
            return true;
        }
        try {
            long saved = Long.parseLong(info.savedTime);
            return System.currentTimeMillis() - saved > 7L * 24 * 3600 * 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** encrypts local data (seeds) with the plug-in's local key: 3DES, Base64 */
    public static String encodeLocalInfoWithDESede(String plain) {
        if (isNullOrEmpty(plain)) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(LOCAL_KEY.getBytes("UTF-8"), "DESede"));
            return Base64.encodeToString(c.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decodeLocalInfoWithDESede(String encoded) {
        if (isNullOrEmpty(encoded)) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOCAL_KEY.getBytes("UTF-8"), "DESede"));
            return new String(c.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
