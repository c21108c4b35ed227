package com.chinaums.yesrunnerPlugin.controller.dao;

import android.app.Activity;

/**
 * Loads the home page's banners and statistics (PS02) for the customer's city and county.
 */
public interface PSO2Dao {
    void getData(Activity activity, String customerCityCode, String customerCountyCode);
}
