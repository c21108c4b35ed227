package com.chinaums.yesrunnerPlugin.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The plug-in's settings and run-time state. The host fills the customer and app values through
 * XGBService; the screens share the flags below to tell each other what changed.
 */
public class Constants {

    /** Host of the release backend; the plug-in's gateway and H5 pages live under it. */
    public static String RELEASE_BASE_URL = "https://service.example";
    /** Prefix of the pay notification address; the shop id is appended. */
    public static String API_URL = RELEASE_BASE_URL + "/front_xgb/payNotify/";
    /** Where the shop id of a pay order is asked for. */
    public static String API_GETSHOPID = RELEASE_BASE_URL + "/front_xgb/getShopId";
    /** Broadcast sent when an order has been paid. */
    public static final String OVER_PAY = "com.chinaums.yesrunnerPlugin.OVER_PAY";
    /** What an address QR code holds (before its sid), so a scan can tell it from a waybill number. */
    public static final String discernAdress = "xgbAddress";
    /** Version of the gateway protocol, sent with and signed into every request. */
    public static String version = "1.0";

    public static Context context;
    public static boolean isRelease = true;
    public static String appKey = "";
    public static String shopeName = "";
    public static String customerId = "";
    public static String customerMobile = "";
    /** Where the customer comes from: 01, 02 or 03 pick the wording of some screens. */
    public static String customerSource = "";
    public static boolean isShowBanner = true;
    public static String chinaumsToken = "";
    /** The colour of the plug-in's highlights. */
    public static int themeColor = Color.rgb(0x1f, 0x5f, 0xbf);

    /** 0: the address book is managed; 1: it picks an address for sending; 2: for a purchase order. */
    public static int getInto = 0;
    /** 0: the address editor adds an address; 1: it modifies one. */
    public static int UPDATA = 0;
    /** Set when a page needs the login of the host (1 from sending, 2 from the home page). */
    public static int intoLoginActivity = 0;
    /** 0: a scan comes from the home page; 1: from the query page. */
    public static int intoScan = 0;
    public static String umsbillNo = "";

    /** An order changed: the home list reloads. */
    public static boolean isUpdate = false;
    /** An order was placed. */
    public static boolean isPlaceOrder = false;
    /** An order was evaluated. */
    public static boolean isComment = false;
    public static boolean isPaySuccess = false;
    /** The home's search tab opens the order search (ConditionQueryActivity sets it again). */
    public static boolean isSearch = true;
    public static boolean isSearchReturn = false;
    /** Back from the order search. */
    public static boolean isCQABack = false;

    /** Points the plug-in at its backend host; the pay notification and shop-id addresses follow it. */
    public static void setBaseUrl(String url) {
        RELEASE_BASE_URL = url;
        API_URL = url + "/front_xgb/payNotify/";
        API_GETSHOPID = url + "/front_xgb/getShopId";
    }

    /** 0 selects the release environment, 1 the test environment. */
    public static void environment(int env) {
        isRelease = env == 0;
    }

    /** The H5 pages of the plug-in. */
    private static String h5Url() {
        return RELEASE_BASE_URL + "/exppay-front-xgbH5";
    }

    /** Address QR codes: this plus the sid, then "&token=" and the token. */
    public static String addressUrl() {
        return h5Url() + "/" + discernAdress + "/address.html?sid=";
    }

    /** The shared tracking page of an order: this plus the order id. */
    public static String waybillIdUrl() {
        return h5Url() + "/waybill.html?orderId=";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackageName(Activity activity) {
        return activity.getPackageName();
    }

    /** The device id sent as Device-SN. */
    public static String getUUID(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /** Loads the picture at url into iv. */
    public static void setPicture(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv, getDisplayOptions());
    }
}
