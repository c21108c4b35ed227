/*
 * Holds the configuration service and characteristic UUIDs plus the newer update service, all
 * built on the Bluetooth base UUID.
 */
package com.zalvania.sdk.connection;

import java.util.UUID;

/**
 * 配置服务与特征（第二代起），以及新 OAD 服务
 */
public final class BrightUuidV2 {
    /**
     * Each value differs from the base only in its first group, its 16-bit short form: 0xff00 for
     * the configuration service and 0xff01 through 0xff06 for the six characteristics below.
     */
    public static final UUID RBL_IBSERVICE_SERVICE__UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_UUID_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_NAME_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_KEY_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_SENSOR_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");
    public static final UUID RBL_CHARACTERISTIC_DEFAULT_UUID = UUID.fromString("0000ff06-0000-1000-8000-00805f9b34fb");
    /**
     * The update service uses 0xfe00, with notify at 0xfe01 and block at 0xfe02; unlike
     * BrightUuid, it has no version characteristic.
     */
    public static final UUID BRT_OAD_SERVICE_UUID = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");

    private BrightUuidV2() {
    }
}
