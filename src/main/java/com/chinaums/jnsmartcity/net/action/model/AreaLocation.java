/*
 * Holds an administrative area as four strings behind protected final accessors, so only
 * subclasses and classes in this package can read or change them, and no subclass can override the
 * accessors.
 */
package com.chinaums.jnsmartcity.net.action.model;

/**
 * 行政区域模型
 */
public class AreaLocation {

    //居于父类不做暴露
    private String country;
    private String province;
    private String city;
    private String district;

    protected final String getCountry() {
        return this.country;
    }

    protected final String getProvince() {
        return this.province;
    }

    protected final String getCity() {
        return this.city;
    }

    protected final String getDistrict() {
        return this.district;
    }

    /**
     * Setters store the value as given, with no checks; null is kept.
     */
    protected final void setCountry(String country) {
        this.country = country;
    }

    protected final void setProvince(String province) {
        this.province = province;
    }

    protected final void setCity(String city) {
        this.city = city;
    }

    protected final void setDistrict(String district) {
        this.district = district;
    }
}
