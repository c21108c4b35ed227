/*
 * Serializable holder for one bound bank card's details, all kept as strings, with no behaviour of
 * its own.
 */
package com.chinaums.jnsmartcity.model;

import java.io.Serializable;

public class BindAllCard implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bankCode;// 银行代号
    public String bankCardNo;// 银行卡号
    public String bankName;// 开户银行名称
    public String bindDate; // 绑定日期
    public String cardPhone; // 卡内手机号码
    public String debitCreditFlag;// 借贷款标识
    public String useType;// 卡用途
    public String tips; // 卡信息提示类型
}
