/*
 * Holds the fixed over-the-air update UUIDs for first-generation hardware, which
 * BRTBeacons.isBrightBeaconBase1 identifies by hardware type.
 */
package com.zalvania.sdk.connection;

import java.util.UUID;

/**
 * 第一代硬件的 OAD（空中升级）服务与特征
 */
public final class BrightUuid {
    public static final UUID BRT_OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = UUID.fromString("f000ffc3-0451-4000-b000-000000000000");

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private BrightUuid() {
    }
}
