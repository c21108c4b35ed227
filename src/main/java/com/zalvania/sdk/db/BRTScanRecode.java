/*
 * Carries one scan record as a mutable bean. Each of the eight fields is a String with a plain
 * getter and setter and no validation or conversion, so values such as distances or temperature
 * stay as text and whoever reads them does the parsing. Unset fields stay null.
 */
package com.zalvania.sdk.db;

/**
 * 一条扫描记录（表 TAB_BRTINFO 的一行），各值都是文本
 */
public class BRTScanRecode {
    private String macAddr;
    private String startTime;
    private String endTime;
    /**
     * Stored on its own: nothing here derives it from startTime and endTime or keeps the three
     * consistent.
     */
    private String useTime;
    private String distances;
    private String temperature;
    private String electricity;
    private String hardwareType;

    public String getMacAddr() { return macAddr; }
    public void setMacAddr(String macAddr) { this.macAddr = macAddr; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getUseTime() { return useTime; }
    public void setUseTime(String useTime) { this.useTime = useTime; }
    public String getDistances() { return distances; }
    public void setDistances(String distances) { this.distances = distances; }
    public String getTemperature() { return temperature; }
    public void setTemperature(String temperature) { this.temperature = temperature; }
    public String getElectricity() { return electricity; }
    public void setElectricity(String electricity) { this.electricity = electricity; }
    public String getHardwareType() { return hardwareType; }
    public void setHardwareType(String hardwareType) { this.hardwareType = hardwareType; }
}
