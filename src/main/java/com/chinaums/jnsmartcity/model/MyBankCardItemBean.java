/*
 * Serializable view model for one bank card row: bank and card text, a sort order and three
 * drawable resource ids. The int fields hold the same kinds of ids as BankCode's bankBg, bankLog
 * and bankBgLog, but this class does not fill them from bankCode, so a caller has to set them.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

public class MyBankCardItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bankName;//卡所属银行
    private String cardType;//卡类型(借记卡还是信用卡)
    private String cardNumber;//卡号(后四位数)
    private String authenticationState;//认证状态  （信用卡分未认证、待激活(已认证，未激活)、可以还款）
    private String bankCode;//银行代码,用于匹配银行icon
    private String cardPhone; //预留手机号
    private String cardId;
    /**
     * Defaults to 0 until set.
     */
    private int cardOrder;//卡排序

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getCardOrder() {
        return cardOrder;
    }

    public void setCardOrder(int cardOrder) {
        this.cardOrder = cardOrder;
    }

    /**
     * Leaves every field at its default value.
     */
    public MyBankCardItemBean() {
    }

    /**
     * Sets only the four text fields; bankCode, cardPhone and cardId stay null, and cardOrder and
     * the resource ids stay 0.
     */
    public MyBankCardItemBean(String bankName, String cardType,
                              String cardNumber, String authenticationState) {
        super();
        this.bankName = bankName;
        this.cardType = cardType;
        this.cardNumber = cardNumber;
        this.authenticationState = authenticationState;
    }

    /**
     * Public and also reachable through getters and setters, so either path reads the same value.
     * They stay 0 until set, and Android never uses 0 as a valid resource id.
     */
    public int bankBg;//卡背景
    public int bankLog;//银行logo
    public int bankBgLog;//背景logo

    public int getBankBg() {
        return bankBg;
    }

    public void setBankBg(int bankBg) {
        this.bankBg = bankBg;
    }

    public int getBankLog() {
        return bankLog;
    }

    public void setBankLog(int bankLog) {
        this.bankLog = bankLog;
    }

    public int getBankBgLog() {
        return bankBgLog;
    }

    public void setBankBgLog(int bankBgLog) {
        this.bankBgLog = bankBgLog;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAuthenticationState() {
        return authenticationState;
    }

    public void setAuthenticationState(String authenticationState) {
        this.authenticationState = authenticationState;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardPhone() {
        return cardPhone;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }


}
