/*
 * Holds user data whose getters turn null into "". getPhone and getBankCardNo only delegate to
 * getMobilePhone and getCardNo, so each pair always returns the same value. AppSession.checkParams
 * sets only the bank card template number here.
 */
package com.dorsaza.openaccount.Entity;

/**
 * 开户用户信息。getPhone / getBankCardNo 是 getMobilePhone / getCardNo 的另一种叫法，取同一字段。
 * 与 ParamInfo 一样，取值为 null 时返回 ""。
 */
public class UserInfo {
    private String realName;
    private String certId;
    private String mobilePhone;
    private String cardNo;
    private String bankCardTemplateNo;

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

    /**
     * Alias with no field of its own; changing setMobilePhone changes this too.
     */
    public String getPhone() {
        return getMobilePhone();
    }

    public String getCardNo() {
        return cardNo == null ? "" : cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Alias of getCardNo.
     */
    public String getBankCardNo() {
        return getCardNo();
    }

    /**
     * checkParams may store null when the Intent lacks this extra; callers then get "".
     */
    public String getBankCardTemplateNo() {
        return bankCardTemplateNo == null ? "" : bankCardTemplateNo;
    }

    public void setBankCardTemplateNo(String bankCardTemplateNo) {
        this.bankCardTemplateNo = bankCardTemplateNo;
    }
}
