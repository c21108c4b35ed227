package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Request body carrying a mobile number.
 */
public class Phone {
    public String userMobile;
}
