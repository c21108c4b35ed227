/*
 * Carries a user's mobile number and system id as two string properties with no checks; both stay
 * null until set.
 */
package com.chinaums.yesrunnerPlugin.model;

public class GT01Bean {

    private String userMobile;
    private String userSysId;

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserSysId() {
        return userSysId;
    }

    public void setUserSysId(String userSysId) {
        this.userSysId = userSysId;
    }
}
