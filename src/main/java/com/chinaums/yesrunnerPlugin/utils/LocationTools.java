package com.chinaums.yesrunnerPlugin.utils;

import android.app.Activity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Sets up the location client for the address pages: high accuracy, Baidu coordinates, with the
 * address of the fix.
 */
public class LocationTools {

    public static void initLocation(Activity activity, LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }
}
