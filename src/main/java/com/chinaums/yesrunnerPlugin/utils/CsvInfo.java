package com.chinaums.yesrunnerPlugin.utils;

/**
 * One row of address.csv: the region code and the region name.
 */
public class CsvInfo {
    private String code;
    private String areaName;

    public CsvInfo(String code, String areaName) {
        this.code = code;
        this.areaName = areaName;
    }

    public String getCode() {
        return code;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
