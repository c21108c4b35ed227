/*
 * Unlike the public-field param classes, this one keeps its two fields private behind accessors.
 * Those fields match the ones in StatisticsParam.
 */
package com.chinaums.yesrunnerPlugin.model;

/**
 * Prompt-text request for the customer.
 */
public class PromptParam {
    private String customerid;
    private String customerMobile;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }
}
