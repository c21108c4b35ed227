/*
 * Order parameters for the cashier, serialised whole with Gson, so the two flags travel alongside
 * data. data starts as an empty OrderData, so callers can set its fields without a null check.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

/**
 * 收银台的订单参数（JSON 传给 NewPayCenterActivity）
 */
public class NewPayCenterOrderParam implements Serializable {
    public OrderData data = new OrderData();
    /**
     * 第三方业务（H5）发起的支付
     */
    public boolean is3rdPay;
    /**
     * 第三方应用发起的支付
     */
    public boolean is3rdAppPay;

    /**
     * Gson matches these fields by their Java names, so renaming a field changes the JSON key it
     * reads and writes. Unset booleans are false.
     */
    public static class OrderData implements Serializable {
        public String orderId;
        public String amount;
        public String merOrderId;
        public String msgType;
        public String billsMID;
        public String billsTID;
        public boolean isNeedShowPayCompleteView;
        public String transactionType;
        public boolean supportICCard;
        public boolean supportOffline;
        public boolean supportDowngrade;
        public boolean supportReversal;
        public boolean supportSaleSlip;
        public String title;
        public String hint;
    }
}
