/*
 * Query request of string fields; saveFlag and billType are sent as text codes.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Waybill query request (BO01).
 */
public class ScanQueryParam {
    public String orderId;
    public String waybillNo;
    public String senderAccount;
    public String saveFlag;
    public String customerMobile;
    public String shipperCode;
    public String billType;
}
