/*
 * Quote request in which every field is a String. Weight and the pickup moment go as text.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Route quote request (PGB1).
 */
public class LogisticsParam {
    public String senderAccount;
    public String senderName;
    public String senderPhone;
    public String senderNum;
    public String senderAddress;
    public String receiverName;
    public String receiverPhone;
    public String receiverNum;
    public String receiverAddress;
    public String cargoType;
    public String memo;
    public String weight;
    /**
     * Date and time are sent separately and are never combined here.
     */
    public String submitDate;
    public String submitTime;
}
