/*
 * Base for this app's requests, built on the common library's BaseRequest. It fixes the app name
 * and, whenever any subclass Request is constructed, copies the phone number and user ID from
 * UserInfoManager.
 */
package com.chinaums.retrofitnet.api.bean.base;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.manager.UserInfoManager;

public class BaseRequest extends com.chinaums.smartcity.commonlib.retrofitnet.base.BaseRequest {
    private String smkAppName = "JNSMK";
    /**
     * Snapshots taken at construction. smkUserId has no getter or setter, so it is set only here.
     */
    private String smkUserName = UserInfoManager.getInstance().getPhone();
    private String smkUserId = UserInfoManager.getInstance().getUserId();

    /**
     * Always returns the literal, not the appName field. setAppName changes the stored field but
     * not what this getter reports.
     */
    @Override
    public String getAppName() {
        return "JNSMK";
    }

    public void setAppName(@NonNull String appName) {
        this.appName = appName;
    }

    public String getSmkAppName() {
        return smkAppName;
    }

    public void setSmkAppName(String smkAppName) {
        this.smkAppName = smkAppName;
    }

    public String getSmkUserName() {
        return smkUserName;
    }

    public void setSmkUserName(String smkUserName) {
        this.smkUserName = smkUserName;
    }
}
