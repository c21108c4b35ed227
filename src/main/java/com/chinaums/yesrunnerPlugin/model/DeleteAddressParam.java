package com.chinaums.yesrunnerPlugin.model;

/**
 * Address delete/pin request (PTX2): opType 0 deletes, 1 pins, 2 unpins.
 */
public class DeleteAddressParam {
    public String sid;
    public String customerid;
    public String opType;
}
