/*
 * Error code strings for device and card results: success, missing device, low power, missing
 * card, bad card, and a catch-all other error.
 */
package com.dorsaza.opensdk.load.process.model;

public class DeviceErrorType {
    // 成功
    public static final String SUCCESS = "0000";
    // 没有设备,找不到设备
    public static final String NO_DEVICE = "0011";
    // 低电压
    public static final String LOW_POWER = "0012";
    // 没有插卡
    public static final String NO_CARD = "0021";
    // 坏卡
    public static final String BAD_CARD = "0022";

    // 其他
    public static final String OTHER_ERROR = "9999";
}
