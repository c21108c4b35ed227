/*
 * Static helpers that read device facts: a font size from the longer screen side, telephony IDs,
 * the local IP of an outbound socket, the Wi-Fi MAC and whether the screen counts as large. They
 * keep no state.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Socket;

public class DeviceUtil {

    /**
     * 根据屏幕尺寸计算字体大小，最小为15
     */
    public static int getFontSize(Activity v) {
        DisplayMetrics dm;

        dm = new DisplayMetrics();
        v.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int w = dm.heightPixels;
        int h = dm.widthPixels;
        int length = w > h ? w : h;
        // Example: a 1920 px side gives 1920 * 4.3 / 320 = 25.8, truncated to 25; an 800 px side
        // gives 10, which the floor below raises to 15.
        int dpi = (int) (length * 4.3 / 320);
        if (dpi < 15) {
            dpi = 15;
        }

        return dpi;
    }

    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static String getImsi(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    public static String getIp(Context context) {
        String ip = "";
        try {
            // Connecting out makes the system pick the outgoing interface, whose address is then
            // read; any failure leaves the empty string.
            Socket socket = new Socket("www.baidu.com", 80);
            ip = socket.getLocalAddress().toString();
            socket.close();
            // toString() yields /a.b.c.d here, so the leading slash is dropped.
            if (ip.startsWith("/")) {
                ip = ip.substring(1);
            }
        } catch (Exception e) {
        }
        return ip;
    }

    public static String getWifiMac(Context context) {
        String mac = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifi != null) {
            info = wifi.getConnectionInfo();
        }
        if (info != null) {
            mac = info.getMacAddress();
        }
        return mac;
    }

    /**
     * 判断设备是否为Tablet
     */
    public static boolean deviceIsPad(Context context) {
        // Masks the size bits of screenLayout; LARGE and XLARGE pass, SMALL and NORMAL fail.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
