/*
 * Plain holder for one coupon. It is Serializable because TransmitParam, which is Serializable,
 * holds a CouponBean that is passed on with it.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;

/**
 * A coupon of the user (MYCP): name, amount, validity, and isuse 0 usable, 1 used, 2 expired.
 */
public class CouponBean implements Serializable {
    /**
     * The key a place-order request sends back as PlaceOrderParam.couponsId.
     */
    private String couponID;
    private String couponName;
    /**
     * The amount is kept as text. Parse it before doing any arithmetic.
     */
    private String money;
    private String starttime;
    private String endtime;
    /**
     * The status is a string code. Compare it with equals; a numeric compare won't work.
     */
    private String isuse;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }
}
