/*
 * Holds one iBeacon sighting, most often built by fromScanRecord from raw BLE advertising bytes.
 * ZalvaNiaManager keeps sightings by MAC, BRTRegion matches on uuid, major, minor and MAC, and
 * Utils turns rssi and measuredPower into a distance.
 */
package com.zalvania.sdk;

import java.util.Locale;

/**
 * 一个 iBeacon（由广播数据解析）
 */
public class ZalvaNia {
    private final String macAddress;
    private final String uuid;
    private final int major;
    private final int minor;
    /** 1 米处的信号强度（dBm） */
    private final int measuredPower;
    private final int rssi;
    /**
     * Neither the constructor nor the parser sets this, so it stays 0 until setHardwareType is
     * called.
     */
    private int hardwareType;

    public ZalvaNia(String macAddress, String uuid, int major, int minor, int measuredPower, int rssi) {
        this.macAddress = macAddress;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    /**
     * 解析广播数据中的 iBeacon 段（厂商 0x004C，类型 0x02 0x15，UUID 16 字节，major、minor 各 2 字节，
     * 功率 1 字节）。不是 iBeacon 时返回 null。
     */
    public static ZalvaNia fromScanRecord(String macAddress, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // Each offset is tried in turn. From i, 25 bytes are needed: 4 header, 16 UUID, 2 major, 2
        // minor and 1 power. The first match wins, and a record shorter than 25 bytes returns
        // null.
        for (int i = 0; i + 25 <= scanRecord.length; i++) {
            // The BLE company ID is little-endian, so 0x004C appears as 0x4C then 0x00.
            if ((scanRecord[i] & 0xff) == 0x4C && scanRecord[i + 1] == 0x00
                    && scanRecord[i + 2] == 0x02 && scanRecord[i + 3] == 0x15) {
                int p = i + 4;
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    // %X on a Byte prints its unsigned value, so -1 becomes FF.
                    hex.append(String.format(Locale.US, "%02X", scanRecord[p + j]));
                    // Dashes after bytes 4, 6, 8 and 10 give the 8-4-4-4-12 UUID layout in
                    // uppercase hex.
                    if (j == 3 || j == 5 || j == 7 || j == 9) {
                        hex.append('-');
                    }
                }
                // Big-endian; masking stops sign extension, so bytes 0x01 0xF4 give 500.
                int major = ((scanRecord[p + 16] & 0xff) << 8) | (scanRecord[p + 17] & 0xff);
                int minor = ((scanRecord[p + 18] & 0xff) << 8) | (scanRecord[p + 19] & 0xff);
                // Kept signed: byte 0xC5 reads as -59 dBm.
                int power = scanRecord[p + 20];
                return new ZalvaNia(macAddress, hex.toString(), major, minor, power, rssi);
            }
        }
        return null;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public int getRssi() {
        return rssi;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }
}
