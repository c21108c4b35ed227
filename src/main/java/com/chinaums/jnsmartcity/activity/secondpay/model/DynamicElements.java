/*
 * Plain mutable holder of six public String fields, with no methods or validation.
 */
package com.chinaums.jnsmartcity.activity.secondpay.model;

public class DynamicElements {

    public String bankCode;
    public String bankCardPin;
    public String cardPhone;
    public String cvn2;
    public String cardExpire;
    public String certNo;
}
