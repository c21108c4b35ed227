/*
 * Plain holder for one company's quote. It is Serializable because TransmitParam.logisticInfo
 * carries it between screens. Times are arrays, scores are floats and counts mix int and String.
 * No field is checked or derived, so callers must guard against nulls and short arrays.
 */
package com.chinaums.yesrunnerPlugin.model;

import java.io.Serializable;

/**
 * A company's quote for a route (PGB1): price, pickup and delivery times (day/hour/minute), scores and counts.
 */
public class LogisticBean implements Serializable {
    /**
     * The company key. It has the same name as ExpressCompanyBean.logisticsId, so the two can be
     * matched.
     */
    private String logisticsId;
    private String logisticsName;
    private String logisticsShortName;
    private String image;
    private String ncod;
    /**
     * Per the class comment this holds three parts. Its length is never checked here, so check it
     * before indexing.
     */
    private long[] pickTime;
    /**
     * Same shape and caveat as pickTime.
     */
    private long[] deliveryTime;
    /**
     * The overall score sits beside the four star ratings below. Nothing here derives one from the
     * others.
     */
    private float compositeScore;
    private float serviceStar;
    private float attitudeStar;
    private float timeStar;
    private float safeStar;
    /**
     * An int, while evaluationQuantity below is a String. Each count needs its own handling.
     */
    private int billQuantity;
    private String evaluationQuantity;
    private String featureType;
    private String remark;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNcod() {
        return ncod;
    }

    public void setNcod(String ncod) {
        this.ncod = ncod;
    }

    /**
     * Returns the stored array itself. Changing an element changes this bean too.
     */
    public long[] getPickTime() {
        return pickTime;
    }

    /**
     * Stores the caller's array reference without copying it. Later changes by the caller show
     * through.
     */
    public void setPickTime(long[] pickTime) {
        this.pickTime = pickTime;
    }

    public long[] getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(long[] deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public float getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(float compositeScore) {
        this.compositeScore = compositeScore;
    }

    public float getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(float serviceStar) {
        this.serviceStar = serviceStar;
    }

    public float getAttitudeStar() {
        return attitudeStar;
    }

    public void setAttitudeStar(float attitudeStar) {
        this.attitudeStar = attitudeStar;
    }

    public float getTimeStar() {
        return timeStar;
    }

    public void setTimeStar(float timeStar) {
        this.timeStar = timeStar;
    }

    public float getSafeStar() {
        return safeStar;
    }

    public void setSafeStar(float safeStar) {
        this.safeStar = safeStar;
    }

    public int getBillQuantity() {
        return billQuantity;
    }

    public void setBillQuantity(int billQuantity) {
        this.billQuantity = billQuantity;
    }

    public String getEvaluationQuantity() {
        return evaluationQuantity;
    }

    public void setEvaluationQuantity(String evaluationQuantity) {
        this.evaluationQuantity = evaluationQuantity;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
