package com.chinaums.yesrunnerPlugin.model;

/**
 * Tracking-text request (PGB5) for one order.
 */
public class ExpressParam {
    public String senderAccount;
    public String orderId;
}
