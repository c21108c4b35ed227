/*
 * Plain event object: the constructor fills all three public fields, and they stay mutable after
 * the event is posted.
 */
package com.chinaums.jnsmartcity.model;

/**
 * 打开业务包前的检查结果（事件总线上发出）：checkId 认出是哪个界面发起的检查
 */
public class CheckResult {
    public String checkId;
    public boolean pass;
    public String msg;

    public CheckResult(String checkId, boolean pass, String msg) {
        this.checkId = checkId;
        this.pass = pass;
        this.msg = msg;
    }
}
