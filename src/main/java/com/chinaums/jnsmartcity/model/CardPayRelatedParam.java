/*
 * A serializable bag of strings and flags carried through a card payment: card details,
 * verification inputs, the amount actually paid and barcode-order identifiers.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

public class CardPayRelatedParam implements Serializable {
    public String cardPhone;
    public String cardType;
    public String smsCode;//手机验证码
    public String userName;//用户姓名
    public String dcKey;
    public String bankName;
    public String bankCode;
    public String cardNo;
    public String expiDate;
    public String encryptedCvn2;//cvn
    public String encryptedPwd;
    public String payType;
    public String requiredFactor;
    public String optionalFactor;
    public String callFlow;
    public String voucherId;
    public String msgType;
    //优惠后实际支付金额
    public String payAmount;

    //barcodepay
    public String orderId;//订单号
    public String merOrderId; // 商户订单号
    public String billsMID;//受理机构商户号
    public String billsTID;//受理机构终端号
    public String saleType;//消费场景
    public String payChannel; //支付渠道

    //    security component info
    public boolean isDynamicCardPay;
    public boolean is3rdPay;

}
