/*
 * Plain holder for one express company's details, with private fields and a bare getter and setter
 * for each. It is Serializable, so it can travel inside other Serializable values. Nothing is
 * validated or derived here.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;

/**
 * An express company: names, logo, phone, home page and summary.
 */
public class ExpressCompanyBean implements Serializable {
    /**
     * The company key. It has the same name as logisticsId in LogisticBean, QueryBean and
     * PlaceOrderParam.
     */
    private String logisticsId;
    private String logisticsName;
    private String logisticsShortName;
    /**
     * Kept as text, so any leading zeros or separators are kept.
     */
    private String logisticsTel;
    private String logisticsHomePage;
    private String logisticsSummary;
    /**
     * The same field name that QueryBean uses for its company picture.
     */
    private String wlPic;

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public String getLogisticsShortName() {
        return logisticsShortName;
    }

    public void setLogisticsShortName(String logisticsShortName) {
        this.logisticsShortName = logisticsShortName;
    }

    public String getLogisticsTel() {
        return logisticsTel;
    }

    public void setLogisticsTel(String logisticsTel) {
        this.logisticsTel = logisticsTel;
    }

    public String getLogisticsHomePage() {
        return logisticsHomePage;
    }

    public void setLogisticsHomePage(String logisticsHomePage) {
        this.logisticsHomePage = logisticsHomePage;
    }

    public String getLogisticsSummary() {
        return logisticsSummary;
    }

    public void setLogisticsSummary(String logisticsSummary) {
        this.logisticsSummary = logisticsSummary;
    }

    public String getWlPic() {
        return wlPic;
    }

    public void setWlPic(String wlPic) {
        this.wlPic = wlPic;
    }
}
