package com.chinaums.yesrunnerPlugin.model;

/**
 * Print-content request (PT01) for one waybill.
 */
public class PrintParam {
    public String umsbillNo;
}
