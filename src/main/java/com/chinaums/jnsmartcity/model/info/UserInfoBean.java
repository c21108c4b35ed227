/*
 * Serializable holder of the logged-in user's profile. Every field is a nullable String with a
 * plain getter and setter and no checks, so a key missing from the reply leaves its field null.
 * Nothing here parses or checks any state value; callers compare the strings themselves.
 */
package com.chinaums.jnsmartcity.model.info;

import java.io.Serializable;

/**
 * 登录用户信息（登录、查询用户信息的应答；JSON 存入 SP 用于免登录）
 */
public class UserInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps saved or passed instances readable when fields are added.
     * Removing a field or changing its type can still break reading.
     */
    private static final long serialVersionUID = 1L;

    private String userId; // 用户ID
    private String phone; // 手机号
    private String certifName; // 真实姓名
    private String certifID; // 证件号码
    private String certifType; // 证件类型
    /**
     * Kept as the raw string from the reply, so compare it with equals against the expected code.
     */
    private String identifyState; // 认证状态
    private String pwdStatus; // 登录密码设置状态，"1" 已设置
    private String appName; // 应用名
    /**
     * Stored exactly as it is set; nothing in this class masks it.
     */
    private String cardNo; // 认证银行卡号
    private String usrSysId; // 用户系统ID
    private String accountNo; // 账户号
    private String userNo; // 用户号

    /**
     * Each getter returns the stored value as is, which is null until it is set or when the reply
     * lacked the key.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Each setter stores its argument without trimming or format checks, so checks such as phone
     * length belong to callers.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertifName() {
        return certifName;
    }

    public void setCertifName(String certifName) {
        this.certifName = certifName;
    }

    public String getCertifID() {
        return certifID;
    }

    public void setCertifID(String certifID) {
        this.certifID = certifID;
    }

    public String getCertifType() {
        return certifType;
    }

    public void setCertifType(String certifType) {
        this.certifType = certifType;
    }

    public String getIdentifyState() {
        return identifyState;
    }

    public void setIdentifyState(String identifyState) {
        this.identifyState = identifyState;
    }

    public String getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(String pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getUsrSysId() {
        return usrSysId;
    }

    public void setUsrSysId(String usrSysId) {
        this.usrSysId = usrSysId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
