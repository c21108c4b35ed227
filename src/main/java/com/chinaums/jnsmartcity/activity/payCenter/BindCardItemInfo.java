package com.chinaums.jnsmartcity.activity.payCenter;

import java.io.Serializable;

/**
 * 绑卡信息
 */
public class BindCardItemInfo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after the class changes. Changing it breaks
     * deserializing instances that were already written or passed.
     */
    private static final long serialVersionUID = -6600996545020902774L;

    /** 卡类型 */
    public static final int CARD_PAY_TYPE = 0;// 付款卡/结算卡
    /**
     * These are the values of payType. The default, 0 (CARD_PAY_TYPE), is the bank card type.
     */
    public static final int YE_PAY_TYPE = 1;// 余额支付
    public static final int ZF_PAY_TYPE = 2;// 支付渠道
    public static final int WX_PAY_TYPE = 3;// 微信支付
    public static final int YSF_PAY_TYPE = 4;// 云闪付支付

    /** 银行卡图标 */
    public String jsonStr;
    /** 银行名称 */
    public String bankName;
    /** 银行代码 */
    public String bankCode;
    /** 银行卡号 */
    public String bankCardNo;
    /** 是否已经选中 */
    public int select = 0;
    /** 借/贷记卡 */
    public String debitCreditFlag;
    /** 银行卡预留手机号码 */
    public String cardPhone;
    /** 绑定来源（3：支付中心） */
    public String boundSource;
    //绑定日期
    public String bindDate;
    // 是否已开通闪付功能 0未开通 1开通
    public String swingCardFlag;
    //--快捷购买信息
    //使用类型：2022：快捷购买（省点卡）
    public String useType;
    /* 付款卡限额 */
    public String limitVal;
    /* 款卡限额详细 */
    public Object limitDetail;

    /** 账单提醒 */
    /* 账单日 */
    public String settleDate;
    /* 到账日 */
    public String dueDate;
    /* // 是否打开到账日提醒 1打开 0关闭 */
    public String isDueDateNotice;
    /* // 是否打开账单日提醒 1打开 0关闭 */
    public String isSettleDateNotice;
    /* // 提前几天提醒，以邮件失败 */
    public String remindDay;

    /* // 交易金额 */
    public String invoiceAmount;

    /* tag */
    public int payType = CARD_PAY_TYPE;// 缴费方式

    //卡片排序号

    public int cardOrder;
}
