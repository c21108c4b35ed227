/*
 * Gathers device, network and location details for risk checks. The instance fields are evaluated
 * once, when an object is created, and keep those values afterwards. The two static builders read
 * the same twelve keys fresh on each call: one returns a HashMap and the other a Gson JsonObject
 * for callers that build JSON directly. Both get the application context from MyApplication, so
 * the application must be initialised before they are used.
 */
package com.chinaums.jnsmartcity.net;

import android.content.Context;

import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.ConfigManager;
import com.chinaums.jnsmartcity.manager.LocationManager;
import com.chinaums.jnsmartcity.utils.AppUtils;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Field initialisers run in declaration order at construction. locX and locY read
 * LocationManager.mCurrentLocation directly, so a location must already be known when an instance
 * is created; the static builders use LocationManager.getLocation() instead.
 */
public class RequestRiskInfo {

    /**
     * riskClientId
     */
    public final String riskClientId = Common.getRiskClientId();

    /**
     * Final and fixed to an empty string, so every instance sends the same value.
     */
    public final String dType = "";
    /**
     * 设备的udid
     */
    public final String udid = AppUtils.getDeviceID(MyApplication.getAppContext());

    /**
     * 运行上报接口的经度
     */
    public String locX = String.valueOf(LocationManager.mCurrentLocation.lon);

    /**
     * 运行上报接口的纬度
     */
    public String locY = String.valueOf(LocationManager.mCurrentLocation.lat);

    /**
     * 客户端的版本号
     */
    public final String cliVer = AppUtils.getVersionName(MyApplication.getAppContext());

    /**
     * 客户端的APP名称
     */
    public String appName = ConfigManager.getAppName();

    /**
     * 客户端系统类型
     */
    public final String orderSource = ConfigManager.getOpenOSType().toString();

    /**
     * The map is returned typed as Object, so callers get no compile-time key or value types.
     * HashMap accepts null values, so a helper that returns null leaves its key present with a
     * null value.
     */
    public static Object buildRiskInfo() {

        Map<String, String> customInfo = new HashMap<>();
        Context mContext = MyApplication.getAppContext();
        // Comes from the same source as the riskClientId field, but is read again on every call
        // instead of once per instance.
        customInfo.put("riskClientId", Common.getRiskClientId());
        customInfo.put("riskImei",DeviceUtils.getIMEI(mContext));
        customInfo.put("riskImsi",DeviceUtils.getIMSI(mContext));
        customInfo.put("riskLocalIp",DeviceUtils.getDeviceIp(mContext));
        customInfo.put("riskWifiMac",DeviceUtils.getWifimac(mContext));
        // Location is stored as the single string from LocationManager.getLocation(), not as the
        // separate longitude and latitude that locX and locY hold.
        customInfo.put("sourceLocation", LocationManager.getLocation());
        customInfo.put("riskDevModel",DeviceUtils.getModal());
        customInfo.put("riskDevVerdor",DeviceUtils.getDevVerdor());
        customInfo.put("riskNetOperator",DeviceUtils.getNetOperatorName(mContext));
        customInfo.put("riskResolution",DeviceUtils.getDeviceResolution(mContext));
        customInfo.put("riskWifiSsid",DeviceUtils.getWifiName(mContext));
        customInfo.put("riskNetStatus",DeviceUtils.getNetworkStatus(mContext));
        return customInfo;
    }

    /**
     * Builds the same twelve keys, in the same order, as buildRiskInfo, but into a Gson
     * JsonObject. When a key is added or renamed, both lists have to be kept in step by hand.
     */
    public static JsonObject buildRiskInfoObject() {

        JsonObject customInfo = new JsonObject();
        Context mContext = MyApplication.getAppContext();
        // Gson's addProperty turns a null String into a JSON null, so the key is still written
        // when a helper returns null.
        customInfo.addProperty("riskClientId", Common.getRiskClientId());
        customInfo.addProperty("riskImei",DeviceUtils.getIMEI(mContext));
        customInfo.addProperty("riskImsi",DeviceUtils.getIMSI(mContext));
        customInfo.addProperty("riskLocalIp",DeviceUtils.getDeviceIp(mContext));
        customInfo.addProperty("riskWifiMac",DeviceUtils.getWifimac(mContext));
        customInfo.addProperty("sourceLocation", LocationManager.getLocation());
        customInfo.addProperty("riskDevModel",DeviceUtils.getModal());
        customInfo.addProperty("riskDevVerdor",DeviceUtils.getDevVerdor());
        customInfo.addProperty("riskNetOperator",DeviceUtils.getNetOperatorName(mContext));
        customInfo.addProperty("riskResolution",DeviceUtils.getDeviceResolution(mContext));
        customInfo.addProperty("riskWifiSsid",DeviceUtils.getWifiName(mContext));
        customInfo.addProperty("riskNetStatus",DeviceUtils.getNetworkStatus(mContext));
        return customInfo;
    }
}
