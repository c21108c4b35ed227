/*
 * Request body in which every field, paging included, is a String, so numbers must be set as text.
 */
package com.chinaums.yesrunnerPlugin.model.param;

/**
 * My-orders list request (BO02).
 */
public class BO02Param {
    public String senderAccount;
    public String wlStatus;
    public String isEvaluate;
    public String isDelete;
    public String isCollect;
    public String currPage;
    public String pageSize;
    public String queryType;
}
