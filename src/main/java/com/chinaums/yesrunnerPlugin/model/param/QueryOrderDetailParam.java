/*
 * Plain holder of two public string fields, umsbillNo and userId, with no logic or checks.
 */
package com.chinaums.yesrunnerPlugin.model.param;

public class QueryOrderDetailParam {
    public String umsbillNo;
    public String userId;
}
