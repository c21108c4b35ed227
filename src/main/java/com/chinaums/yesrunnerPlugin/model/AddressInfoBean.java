/*
 * Holds one address as a flat set of string fields, with getters and setters and no logic. ORMLite
 * maps each annotated field to a column of the same name, with sid as the primary key.
 * Serializable lets a screen pass the whole object in an Intent extra. The fields match
 * AddAddressParam, except that this class adds isTop and token and has no updateTime.
 */
package com.chinaums.yesrunnerPlugin.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * An address-book entry (sender or recipient) as the server lists it; also a local table and passed between screens.
 */
@DatabaseTable(tableName = "AddressInfoBean")
public class AddressInfoBean implements Serializable {
    /**
     * The primary key, not generated: it must be set before saving, and two beans with the same
     * sid refer to the same row.
     */
    @DatabaseField(id = true)
    private String sid;
    @DatabaseField
    private String customerid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String phone2;
    /**
     * Province, city and area each keep a name and a code in separate columns, so setting one does
     * not change the other.
     */
    @DatabaseField
    private String provName;
    @DatabaseField
    private String provCode;
    @DatabaseField
    private String cityName;
    @DatabaseField
    private String cityCode;
    @DatabaseField
    private String areaName;
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String detailAddress;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String addressType;
    /**
     * These flags are stored as strings, so callers compare text values rather than booleans.
     */
    @DatabaseField
    private String isDefault;
    @DatabaseField
    private String isTop;
    /**
     * Saved with the rest of the address, so it is written to the local table as well.
     */
    @DatabaseField
    private String token;

    /**
     * The accessors only read and write fields; ORMLite itself reaches the annotated fields
     * directly.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
