package com.chinaums.yesrunnerPlugin.model;

/**
 * One row of address.csv: the region code (key) and its name (value).
 */
public class CsvInfos {
    private String key;
    private String value;

    public CsvInfos(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
