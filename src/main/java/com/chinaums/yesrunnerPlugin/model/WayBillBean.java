/*
 * Plain holder for one tracking entry, Serializable so a list of entries can travel inside
 * QueryBean. All four fields are strings with bare accessors.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;

/**
 * One tracking entry of a waybill: where and when, and the status text and code.
 */
public class WayBillBean implements Serializable {
    /**
     * The time as text; it is never parsed here.
     */
    private String signTime;
    private String signAddress;
    private String wlStatus;
    /**
     * A status code kept as a string next to the readable wlStatus. Compare it with equals.
     */
    private String wlStatusNum;

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getWlStatus() {
        return wlStatus;
    }

    public void setWlStatus(String wlStatus) {
        this.wlStatus = wlStatus;
    }

    public String getWlStatusNum() {
        return wlStatusNum;
    }

    public void setWlStatusNum(String wlStatusNum) {
        this.wlStatusNum = wlStatusNum;
    }
}
