/*
 * Order request of string fields only. Each side sends its province, city, area, address and num
 * separately, plus a company key and an optional coupon.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Place-order request (PGB2).
 */
public class PlaceOrderParam {
    public String senderAccount;
    /**
     * Takes the same key as LogisticBean.logisticsId of the chosen quote.
     */
    public String logisticsId;
    public String senderName;
    public String senderPhone;
    public String senderProvince;
    public String senderCity;
    public String senderArea;
    public String senderAddress;
    public String senderNum;
    public String receiverName;
    public String receiverPhone;
    public String receiverProvince;
    public String receiverCity;
    public String receiverArea;
    public String receiverAddress;
    public String receiverNum;
    public String cargoType;
    public String cod;
    public String memo;
    public String customerMobile;
    public String customerSource;
    /**
     * Matches CouponBean.couponID of the chosen coupon.
     */
    public String couponsId;
    public String weight;
    public String submitDate;
    public String submitTime;
}
