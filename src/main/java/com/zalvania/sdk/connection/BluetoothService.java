/*
 * Declares what a connected beacon's configuration session offers callers. processGattServices
 * takes the BluetoothGatt. Many getters return decoded values, several with an AsBytes twin for
 * the raw form. Writes go through beforeCharacteristicWrite with a WriteCallback. Beyond these
 * signatures, nothing here fixes call order or threading.
 */
package com.zalvania.sdk.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Collection;
import java.util.UUID;

/**
 * 连接信标后读写其配置：GATT 服务发现后缓存特征，各 getter 从缓存的特征值解码。
 */
public interface BluetoothService {

    void processGattServices(BluetoothGatt gatt);

    String getUidorUrl();

    byte[] getVer();

    String getVersion();

    int getHardwareType();

    int getFirmwareNum();

    String getUUID();

    byte[] getUuidAsBytes();

    /**
     * Integer return types allow null, which the int getters cannot return; this holds here and
     * for mode, measured power, TX power and LED.
     */
    Integer getMajor();

    byte[] getMajorAsBytes();

    Integer getMinor();

    byte[] getMinorAsBytes();

    String getName();

    int getBattery();

    int getTemperature();

    int getBatteryIntervalMillis();

    int getAdvertisingIntervalMillis();

    byte[] getAdvertisingIntervalMillisAsBytes();

    byte[] getBatteryIntervalMillisAsBytes();

    int getTemperatureIntervalMillis();

    byte[] getTemperatureIntervalMillisAsBytes();

    void getBatteryNow(BluetoothGatt gatt);

    void getTemperatureNow(BluetoothGatt gatt);

    Integer getPMode();

    byte getModeByte();

    byte getModeHigh();

    Integer getMeasuredPower();

    byte[] getMeasuredPowerAsBytes();

    Integer getTXPower();

    byte[] getTXPowerAsBytes();

    void update(BluetoothGattCharacteristic chara);

    Collection<BluetoothGattCharacteristic> getAvailableCharacteristics();

    boolean hasCharacteristic(UUID charaUuid);

    /**
     * Takes the characteristic UUID together with a WriteCallback and returns a
     * BluetoothGattCharacteristic; the GATT status of a write is passed in separately through
     * onCharacteristicWrite.
     */
    BluetoothGattCharacteristic beforeCharacteristicWrite(UUID charaUuid, WriteCallback callback);

    BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID charaUuid);

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status);

    boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic chara);

    byte[] getValue(UUID charaUuid);

    String getMacAddress();

    Integer getLED();

    int getLightIntervalMillis();

    int getAutoSleepEnable();

    byte[] getLightIntervalMillisAsBytes();

    int getAdvMode();
}
