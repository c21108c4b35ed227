/*
 * Mutable holder of five strings, each with a plain getter and setter and no checks. Every field
 * stays null until set, so whatever serializes the bean sees exactly the values put in. Nothing
 * here fills or validates them, so callers must set all five before use.
 */
package com.chinaums.jnsmartcity.net;

/**
 * 网关令牌（JSON 后 AES 加密放入 USCP-TOKEN 头）
 */
public class TokenBean {
    private String deviceID;
    private String token;
    private String userName;
    private String randomStr;
    private String reqTime;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }
}
