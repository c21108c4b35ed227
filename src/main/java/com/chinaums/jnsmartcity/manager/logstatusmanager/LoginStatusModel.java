/*
 * Plain holder of a two-value login status that starts as LOG_OUT, so the app counts as logged out
 * until setStatus is called.
 */
package com.chinaums.jnsmartcity.manager.logstatusmanager;

/**
 * 登录状态
 */
public class LoginStatusModel {

    public enum eLoginStatus {
        LOG_IN, LOG_OUT
    }

    private eLoginStatus status = eLoginStatus.LOG_OUT;

    public eLoginStatus getStatus() {
        return status;
    }

    public void setStatus(eLoginStatus status) {
        this.status = status;
    }
}
