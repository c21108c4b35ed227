/*
 * Plain holder with public fields and no logic; callers fill it and serialize it as a request
 * body.
 */
package com.chinaums.yesrunnerPlugin.model;

/**
 * Address add/modify request (PTX1/PTX3).
 */
public class AddAddressParam {
    public String sid;
    public String customerid;
    public String name;
    public String phone;
    public String phone2;
    public String provName;
    public String provCode;
    public String cityName;
    public String cityCode;
    public String areaName;
    public String areaCode;
    public String detailAddress;
    public String remark;
    public String addressType;
    /**
     * A flag carried as a string, not a boolean, like the same field of AddressInfoBean.
     */
    public String isDefault;
    public String updateTime;
}
