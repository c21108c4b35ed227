package com.chinaums.yesrunnerPlugin.model.param;

/**
 * My-coupons request (MYCP); type selects usable or unusable ones.
 */
public class CouponParam {
    public String userSysId;
    public String type;
    public String currPage;
    public String pageSize;
}
