/*
 * Holds the data for a bank card signing: name, ID number, phone, card number and SMS code. Each
 * getter returns "" in place of null, so values can be put into request JSON without null checks.
 * AppSession.checkParams fills name, ID and phone; the card number and code are set through their
 * setters.
 */
package com.dorsaza.openaccount.Entity;

/**
 * 银行卡签约时的信息：身份信息、卡号与短信验证码。取值为 null 时返回 ""。
 */
public class SignInfo {
    private String realName;
    private String certId;
    private String mobilePhone;
    private String cardNo;
    private String verifyCode;

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCertId() {
        return certId == null ? "" : certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getMobilePhone() {
        return mobilePhone == null ? "" : mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCardNo() {
        return cardNo == null ? "" : cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getVerifyCode() {
        return verifyCode == null ? "" : verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
