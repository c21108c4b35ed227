/*
 * Integer codes for transaction operations: ordinary and third-party payment, track 2 retrieval,
 * cancellation, inquiry, and offline balance or detail lookups. Each value is unique, but the
 * values are not in declaration order.
 */
package com.dorsaza.opensdk.load.process.model;

public class TransactionCode {
    /**
     * 普通交易
     */
    public static final int BOXPAY = 1;
    /**
     * 普通交易ZL
     */
    public static final int BOXPAY_FOR_3PARTY = 9;
    /**
     * 普通交易
     */
    public static final int CREDIT_FOR_LOAD = 5;
    /**
     * 第三方支付
     */
    public static final int MOBILE_PAY = 6;
    /**
     * 获取Track2数组
     */
    public static final int GETTRACK2DATA = 2;
    /**
     * 取消交易
     */
    public static final int CANCELTRANSACTION = 3;
    /**
     * 查询
     */
    public static final int INQUIRY = 4;
    /**
     * 脱机消费查询余额
     */
    public static final int OFFLINE_INQUIRY_BALANCE = 7;
    /**
     * 脱机消费查询明细
     */
    public static final int OFFLINE_INQUIRY_TRANSACTIONS = 8;
}
