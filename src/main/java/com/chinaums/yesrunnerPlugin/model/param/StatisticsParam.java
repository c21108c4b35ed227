package com.chinaums.yesrunnerPlugin.model.param;

/**
 * Customer statistics request sent with the prompt query.
 */
public class StatisticsParam {
    public String customerid;
    public String customerMobile;
}
