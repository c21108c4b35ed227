/*
 * Holds one nested bean, BankCardData, describing a single bound bank card; the outer class serves
 * only as a namespace. The bean implements Serializable, so a card can be put into an Intent or
 * Bundle extra and rebuilt on the other side with all eight fields. Every field is a plain getter
 * and setter pair with no validation. Strings default to null and cardOrder to 0 until set.
 */
package com.chinaums.jnsmartcity.net.dyaction.accountsys;

import java.io.Serializable;

/**
 * 账户系统：已绑定银行卡列表的条目
 */
public class AccountQueryBankCardListAction {

    public static class BankCardData implements Serializable {
        private String bankName; // 银行名称
        private String bankCode; // 银行编码
        private String cardType; // 卡类型："1" 信用卡，其余借记卡
        private String cardNo; // 卡号
        private String cardPhone; // 预留手机号
        private String cardId; // 绑卡编号
        /**
         * An unset order reads as 0, which cannot be told apart from an explicit 0.
         */
        private int cardOrder; // 排序
        /**
         * Kept as the string received; nothing here parses it.
         */
        private String bindDate; // 绑定日期

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardPhone() {
            return cardPhone;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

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

        public String getBindDate() {
            return bindDate;
        }

        public void setBindDate(String bindDate) {
            this.bindDate = bindDate;
        }
    }
}
