/*
 * Wraps the Baidu location client in a process-wide singleton that asks for a fix, hands it to
 * one-shot callers and keeps the latest result in static fields for the rest of the app. init must
 * run before getLoaction. getLoaction wraps each caller's listener in a BDListener, registers the
 * wrapper on the shared client and starts the client. When a fix with a city arrives, the wrapper
 * stores it as the current location, notifies the caller once, unregisters itself, posts a
 * LocationFinishEvent and stops the client. The static getters then read those shared fields,
 * giving coordinates as six-decimal strings or falling back to zero strings when no fix is held.
 */
package com.chinaums.jnsmartcity.manager;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chinaums.jnsmartcity.app.IManager;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.model.EventMessage.LocationFinishEvent;
import com.chinaums.jnsmartcity.model.Location;
import com.chinaums.jnsmartcity.net.model.CityCode;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 定位的Manager,为用户提供定位服务
 */

public class LocationManager implements IManager {
    private static LocationManager instance;
    private static LocationClient mLocClient;//百度提供的定位sdk
    private static LocationClientOption locationOption = new LocationClientOption();

    /**
     * 自定义的当前默认地点
     */
    public static Location mCurrentLocation = new Location();//当前的默认，自定义
    public static BDLocation mCurrentBDLocation = new BDLocation();//当前百度提供的默认定位

    /**
     * Maps each caller's listener to the BDListener wrapper registered for it, so
     * unRegisterListener can find the wrapper to remove from the client. A null caller still gets
     * a registered wrapper, but it is never put here.
     */
    private static HashMap<LocationListener, BDLocationListener> mLocateListeners = new HashMap<LocationListener, BDLocationListener>();

    /**
     * Used until a Baidu fix arrives: zero, the value hasBaiduLocation reads as no fix, in the same
     * six-decimal form.
     */
    private String altitude = "0.000000";
    private String latitude = "0.000000";
    private String longitude = "0.000000";

    /**
     * Six fixed decimals, so a longitude of 117.1 is reported as 117.100000, the same shape as the
     * zero default strings.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000000");//为了保证位数一致定义

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }


    /**
     * Must run before getLoaction or stopBDLocation, since both use mLocClient without a null
     * check.
     */
    public void init() {
        mLocClient = new LocationClient(MyApplication.getAppContext());
    }

    /**
     * 请求百度接口获取数值
     *
     * @param locateListener
     */
    public static void getLoaction(LocationListener locateListener) {
        // A new wrapper is made on every call. The caller's listener is mapped only when non-null,
        // because a null key could not be looked up later.
        BDListener listener = new BDListener(locateListener);
        if (locateListener != null) {
            mLocateListeners.put(locateListener, listener);
        }
        mLocClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();

        option.setCoorType("bd09ll");
        locationOption.setCoorType("bd09ll");

        option.setIsNeedAddress(true);
        // The client gets the local option, which asks for address data so that getCity and
        // getAdress have values. locationOption only records the coordinate type that getCoorType
        // reports.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 停止百度定位功能
     */
    public static void stopBDLocation() {
        mLocClient.stop();
    }

    public static void unRegisterListener(LocationListener listener) {
        BDLocationListener bdListener = mLocateListeners.get(listener);
        if (bdListener != null) {
            mLocClient.unRegisterLocationListener(bdListener);
        }
        mLocateListeners.remove(listener);
    }

    /**
     * 返回定位成功后自定义的地点
     *
     * @return
     */
    public static Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * 返回百度的location
     *
     * @return
     */
    public static BDLocation getCurrentBDLocation() {
        return mCurrentBDLocation;
    }


    public static interface LocationListener {
        void onReceiveLocation(Location location);
    }

    @Override
    public void destroy() {

    }

    private static class BDListener implements BDLocationListener {
        private BDLocation location = new BDLocation();
        LocationListener mListener;

        public BDListener(LocationListener listener) {
            mListener = listener;
        }

        public BDLocation getLocation() {
            return location;
        }


        /**
         * Results that are null or have no city are ignored, so the wrapper stays registered and
         * the client keeps running until a result with a city arrives.
         */
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            if (TextUtils.isEmpty(bdLocation.getCity())) {
                return;
            }
            Location location = new Location();
            location.lat = bdLocation.getLatitude();
            location.lon = bdLocation.getLongitude();
            location.city = bdLocation.getCity();
            mCurrentBDLocation = bdLocation;
            mCurrentLocation = location;
            // locatedCity is filled only the first time, so a later fix in another city does not
            // overwrite it.
            if (UserInfoManager.getInstance().locatedCity == null && !TextUtils.isEmpty(bdLocation.getCity())) {
                UserInfoManager.getInstance().locatedCity = CityCode.getCityCodeByName(bdLocation.getCity());
            }
            // With a caller, the caller is notified once and the wrapper is removed through the
            // map. Without a caller the wrapper is not in the map, so it removes itself from the
            // client directly.
            if (mListener != null) {
                mListener.onReceiveLocation(location);
                //只会定位一次的功能。有需要可以修改成几次定位
                LocationManager.unRegisterListener(mListener);
                mListener = null;
            } else {
                mLocClient.unRegisterLocationListener(this);
            }
            UmsEventBusUtils.post(new LocationFinishEvent(true));
            // Stopping the shared client also halts delivery to any other wrapper still
            // registered, until getLoaction starts the client again.
            mLocClient.stop();
        }
    }

    /**
     * A latitude within 0.001 of zero, as in the zero default, counts as no fix. For example,
     * 0.0005 returns false while 36.65 returns true.
     */
    private boolean hasBaiduLocation() {
        if (mCurrentBDLocation != null) {
            double lat = mCurrentBDLocation.getLatitude();
            if (!(Math.abs(lat) < 0.001)) {
                return true;
            }
        }
        return false;
    }
    /**
     * These getters read instance directly, so getInstance must have run first. With a fix, a
     * longitude of 117.1 gives 117.100000; without one, the stored zero string is returned.
     */
    public static String getLocX() {
        String sX;
        if (instance.hasBaiduLocation()) {
            sX = instance.decimalFormat.format(mCurrentBDLocation.getLongitude());
        } else {
            sX = instance.longitude;
        }
        return sX;
    }

    public static String getLocY() {
        String sY;
        if (instance.hasBaiduLocation()) {
            sY = instance.decimalFormat.format(mCurrentBDLocation.getLatitude());
        } else {
            sY = instance.latitude;
        }
        return sY;
    }

    public static String getLocZ() {
        String sZ;
        if (instance.hasBaiduLocation()) {
            sZ = instance.decimalFormat.format(mCurrentBDLocation.getAltitude());
        } else {
            sZ = instance.altitude;
        }
        return sZ;
    }

    /**
     * The fourth field names the coordinate system. With a fix the result looks like
     * 117.100000,36.650000,0.000000,bd09ll; without one it is 0.000000,0.000000,0.000000,wgs84.
     */
    public static String getLocation() {
        if (instance.hasBaiduLocation()) {
            return getLocX() + "," + getLocY() + "," + getLocZ() + "," + "bd09ll";
        } else {
            return getLocX() + "," + getLocY() + "," + getLocZ() + "," + "wgs84";
        }
    }

    /**
     * These read the last stored BDLocation. mCurrentBDLocation starts as an empty BDLocation, so
     * before any fix they return whatever that empty object reports, not the empty string.
     */
    public static String getDistrict() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getDistrict() : "";
    }

    public static String getCity() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getCity() : "";
    }

    public static String getCityCode() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getCityCode() : "";
    }


    public static String getProvince() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getProvince() : "";
    }

    public static String getProvinceCode() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getCountryCode() : "";
    }

    public static String getAdress() {
        return null != mCurrentBDLocation ? mCurrentBDLocation.getAddrStr() : "";
    }

    public static String getCountry() {
        return null == mCurrentBDLocation ? "" : mCurrentBDLocation.getCountry();
    }

    /**
     * Reports bd09ll once getLoaction has run; before that, it reports the default of a fresh
     * LocationClientOption.
     */
    public static String getCoorType() {
        return locationOption.getCoorType();
    }
}
