/*
 * Carries a person's name, ID number, phone number and bank card number, together with a platform
 * code, two template numbers and a flag for blacklist checking. Each String getter turns null into
 * an empty string. The boolean flag is false until it is set.
 */
package com.dorsaza.openaccount.Entity;

public class ParamInfo {
    private String realName;  //姓名
    private String certId;   //身份证号
    private String phone;   //手机号
    private String platCode; //平台标识
    private String templateNo; //模版编号
    /**
     * As a primitive this flag can never be null; it is false until setIsCheckBlackList is called.
     * It is read back through isCheckBlackList().
     */
    private boolean isCheckBlackList; //是否黑名单校验
    private String bankCardNo;   //银行卡号
    private String bankCardTemplateNo;   //银行卡模版编号

    /**
     * Because null is mapped to an empty string here and in the other String getters, a caller
     * cannot tell an unset field from one set to an empty string.
     */
    public String getTemplateNo() {
        return templateNo == null ? "" : templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public boolean isCheckBlackList() {
        return isCheckBlackList;
    }

    public void setIsCheckBlackList(boolean isCheckBlackList) {
        this.isCheckBlackList = isCheckBlackList;
    }

    public String getBankCardNo() {
        return bankCardNo == null ? "" : bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getCertId() {
        return certId == null ? "" : certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlatCode() {
        return platCode == null ? "" : platCode;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public String getRealName() {
        return realName == null ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Stored apart from templateNo, so each of the two template numbers can be set and read on its
     * own.
     */
    public String getBankCardTemplateNo() {
        return bankCardTemplateNo == null ? "" : bankCardTemplateNo;
    }

    public void setBankCardTemplateNo(String bankCardTemplateNo) {
        this.bankCardTemplateNo = bankCardTemplateNo;
    }
}
