/*
 * Plain holder of three public string fields, logisticsId, orderId and umsbillNo, with no logic.
 */
package com.chinaums.yesrunnerPlugin.model.param;

public class CancelOrderParam {
    public String logisticsId;
    public String orderId;
    public String umsbillNo;
}
