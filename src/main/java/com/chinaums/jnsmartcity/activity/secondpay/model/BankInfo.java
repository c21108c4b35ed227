/*
 * Serializable holder for one bank entry; all fields are public strings that are set and read
 * directly, with no checks.
 */
package com.chinaums.jnsmartcity.activity.secondpay.model;

import java.io.Serializable;

/**
 * 支持/不支持的银行列表中的一项：银行代码、名称、卡种（1/c 贷记卡，0/d 借记卡）、
 * 是否支持（"1" 支持）和排序号。
 */
public class BankInfo implements Serializable {
    public String bankCode;
    public String bankName;
    public String cardType;
    public String supported;
    public String indexNum;
}
