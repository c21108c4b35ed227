/*
 * Request holder with private fields and bare accessors. Each region level is kept as a code and
 * name pair: province, city and area. Nothing keeps a code in step with its name, so the caller
 * must set both together.
 */
package com.chinaums.yesrunnerPlugin.model;

/**
 * Purchase-order request (PS01): the customer, the shop, the receiver, two phones, the region and the address.
 */
public class PurchaseOrderParm {
    private String customerid;
    /**
     * Sent together with shopname below; neither one is looked up from the other.
     */
    private String shopid;
    private String shopname;
    private String name;
    /**
     * Two phone fields are kept side by side. Nothing here says which one is required.
     */
    private String phone1;
    private String phone2;
    /**
     * The province code. Its matching display text is provname.
     */
    private String provcode;
    private String provname;
    /**
     * The city code. Its matching display text is cityname.
     */
    private String citycode;
    private String cityname;
    /**
     * The area code. Its matching display text is areaname.
     */
    private String areacode;
    private String areaname;
    /**
     * The street-level part, below the three region levels.
     */
    private String detailaddress;
    /**
     * Free text. It is never checked for length or content here.
     */
    private String memo;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getProvcode() {
        return provcode;
    }

    public void setProvcode(String provcode) {
        this.provcode = provcode;
    }

    public String getProvname() {
        return provname;
    }

    public void setProvname(String provname) {
        this.provname = provname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
