package com.chinaums.jnsmartcity.net.cons;

/**
 * 报文场景管理类
 */
public class ActionCode {

    /*---------------支付类接口报文-----------------*/
    public static final String UNIFYPAY_ORDERING = "/gateway/order/np/placeOrder";// 统一交易下单类接口   第一步下单

    /*---------------账户类接口报文-----------------*/
    public static final String ACCOUNT_QUERY_BANK_CARD_LIST    = "/gateway/account/bankCards/query";// 查询银行卡列表

    /*---------------其它类接口报文-----------------*/
    //获取支付失败信息
    public static final String GET_PAY_INFO = "/gateway/qrcode/getPayInfo";

    //获取天气
    public static final String GET_WEATHER = "/gateway/orderplatform/getWeather";
}
