package com.chinaums.jnsmartcity.model;

/**
 * Plain holder for one push message; fields start as null or 0.
 */
public class JPushNotificationBean {
    public String alert;//推送消息
    public String type;//消息类型：服务、会员、交易、积分
    public String time;//时间
    public int isRead; //0未读 1已读
    public String params;//跳转参数
}
