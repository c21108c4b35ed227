package com.chinaums.yesrunnerPlugin.controller.dao;

import android.app.Activity;

/**
 * Asks the server to send an SMS code to a phone number.
 */
public interface CodeDao {
    void getCode(Activity mActivity, String phoneNo);
}
