/*
 * Serializable options for one card transaction. Unset flags are false and unset strings are null.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

/**
 * 刷卡（盒子）支付的交易参数
 */
public class TransactionInfo implements Serializable {
    public String orderId;
    public String msgType;
    public boolean supportICCard;
    public boolean supportOffline;
    public boolean supportDowngrade;
    public boolean supportReversal;
    /**
     * 交易类型，未给出时为 -1
     */
    public int transactionType = -1;
    public boolean supportSaleSlip;
    public String title;
    public String hint;
}
