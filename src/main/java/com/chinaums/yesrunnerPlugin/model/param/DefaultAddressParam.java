package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Default sender address request (PTX5).
 */
public class DefaultAddressParam {
    public String customerID;
}
