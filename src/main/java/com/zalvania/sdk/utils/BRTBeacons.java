/*
 * Tells first-generation hardware apart by its type code; only an exact 0x0001 matches.
 */
package com.zalvania.sdk.utils;

/**
 * 信标型号
 */
public final class BRTBeacons {

    /** 第一代硬件的型号编码 */
    public static final int HARDWARE_BASE1 = 0x0001;

    private BRTBeacons() {
    }

    /**
     * 第一代硬件（OAD 服务与特征用旧的 UUID）
     */
    public static boolean isBrightBeaconBase1(int hardwareType) {
        return hardwareType == HARDWARE_BASE1;
    }
}
