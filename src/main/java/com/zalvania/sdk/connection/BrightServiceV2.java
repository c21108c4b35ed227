/*
 * Caches the GATT characteristics of a connected beacon and decodes their raw bytes into beacon
 * settings such as identifiers, name, power, intervals and firmware version. processGattServices
 * must run first after service discovery. It looks up the main service and an OAD service, whose
 * UUIDs depend on whether the beacon reports a base-1 hardware type, and stores each
 * characteristic by UUID in one map. Every getter then decodes the last value held in that map
 * through getValue. Results therefore reflect whatever was most recently discovered, written or
 * passed to update, not a fresh device read. Writes pair beforeCharacteristicWrite, which parks
 * one callback per UUID, with onCharacteristicWrite, which stores the written characteristic and
 * fires that callback once.
 */
package com.zalvania.sdk.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.Utils;
import com.zalvania.sdk.utils.BRTBeacons;
import com.zalvania.sdk.utils.L;
import com.zalvania.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙通信服务处理,获取蓝牙属性
 */
@SuppressLint("NewApi")
public class BrightServiceV2 implements BluetoothService {

	/**  特性列表 . */
	private final HashMap<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<UUID, BluetoothGattCharacteristic>();

	/**  读写回调 . */
	private final HashMap<UUID, WriteCallback> writeCallbacks = new HashMap<UUID, WriteCallback>();

	/**  BRTBeacon对象. */
	private ZalvaNia beacon;

	/**
	 * Keeps the beacon, which is used to choose base-1 or V2 OAD UUIDs and to answer
	 * getMacAddress; both maps start empty until processGattServices runs.
	 */
	public BrightServiceV2(ZalvaNia beacon) {
		super();
		this.beacon = beacon;
	}

	@Override
	public void processGattServices(BluetoothGatt gatt) {
		BluetoothGattService mainService = gatt.getService(BrightUuidV2.RBL_IBSERVICE_SERVICE__UUID);
		BluetoothGattService oadService = null;
		// The base-1 check asks the beacon object rather than the version bytes, because no
		// characteristic values are cached yet at this point.
		if (BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())) {
			oadService = gatt.getService(BrightUuid.BRT_OAD_SERVICE_UUID);
		}else {
			oadService = gatt.getService(BrightUuidV2.BRT_OAD_SERVICE_UUID);
		}

		if (mainService != null) {
			// getCharacteristic can return null, and put stores that null, so hasCharacteristic
			// may report true for an entry that is null; getAvailableCharacteristics filters such
			// entries out.
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID));
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID));
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID));
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID));
			characteristics.put(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID,mainService.getCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID));
		}

		if (oadService != null) {

			// Base-1 beacons expose a separate version characteristic alongside notify and block;
			// V2 beacons expose only notify and block, and getVer reads version bytes from notify.
			if (BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())) {

				characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID, oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
				characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID, oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
				characteristics.put(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID, oadService.getCharacteristic(BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID));
			}else {

				characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID, oadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID));
				characteristics.put(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID, oadService.getCharacteristic(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID));
			}
		}

	}

	@Override
	public String getUidorUrl() {
		byte[] ver = getValue(BrightUuidV2.RBL_CHARACTERISTIC_DEFAULT_UUID);
		// 第 18 字节为编码数据的长度
		if (ver==null || ver.length <= 18) {
			return null;
		}
		// Requires more than 18 bytes. The first len bytes from index 0 go to Utils.encodedUrl;
		// e.g. a 20-byte value with byte 18 = 0x0A passes bytes 0..9, while a length above the
		// array size returns null.
		int len = ver[18]&0xff;
		if (len > ver.length) {
			return null;
		}
		final byte[] url = new byte[len];
		System.arraycopy(ver, 0, url, 0, len);
		return Utils.encodedUrl(url);
	}

	@Override
	public byte[] getVer() {
		// Version bytes come from the version characteristic on base-1 beacons and from the OAD
		// notify characteristic otherwise.
		return getValue(BRTBeacons.isBrightBeaconBase1(beacon.getHardwareType())
				? BrightUuid.BRT_OAD_CHARACTERISTIC_VERSION_UUID : BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
	}

	@Override
	public String getVersion() {
		byte[] ver = getVer();
		if (ver==null) {
			return null;
		}
		// With fewer than 4 bytes the raw bytes are returned as uppercase hex, e.g. {0x01,0x02}
		// gives "0102", with no firmware part.
		if (ver.length < 4) {
			StringBuffer verStr = new StringBuffer();
			for (int i = 0; i < ver.length; i++) {
				verStr.append(String.format("%02X", ver[i]));
			}
			return verStr.toString();
		}

		// Here the base-1 decision comes from the version bytes via getHardwareType, unlike
		// processGattServices and getVer, which ask the beacon object.
		int hardwareType = getHardwareType();

		// Firmware number is bytes 2..3 big-endian. For {0x01,0x02,0x00,0x07} it is 7; base-1
		// gives 7/2=3 with odd meaning "B", so "0102-3B", otherwise "0102-7".
		int firmwareNumber = ((ver[2] << 8) & 0xff00) | (ver[3] & 0xff);
		if (BRTBeacons.isBrightBeaconBase1(hardwareType)) {
			return String.format("%02X%02X-%d%s", ver[0], ver[1],firmwareNumber / 2, (firmwareNumber % 2 == 0) ? "A" : "B");
		}else{
			return String.format("%02X%02X-%d", ver[0], ver[1],firmwareNumber);
		}
	}

	@Override
	public int getHardwareType() {
		byte[] ver = getVer();
		if (ver==null) {
			return 0;
		}
		// Bytes 0..1 big-endian unsigned, e.g. {0x01,0x02,...} gives 258; the cached value must
		// hold at least two bytes.
		int hardwareType = ((ver[0] << 8) & 0xff00) | (ver[1] & 0xff);
		return hardwareType;
	}

	/**
	 * 获取硬件型号版本
	 */
	public String getHardwareTypeVer(){
		byte[] ver = getVer();
		if (ver==null) {
			return null;
		}
		// Same two bytes as getHardwareType, formatted as four uppercase hex digits, e.g. "0102".
		String hardType = String.format("%02X%02X", ver[0], ver[1]);
		return hardType;
	}

	@Override
	public int getFirmwareNum() {
		byte[] ver = getVer();
		// Returns 0 both when no version value is cached and when it is shorter than 4 bytes.
		if (ver==null || ver.length < 4) {
			return 0;
		}
		int firmwareNum = ((ver[2] << 8) & 0xff00) | (ver[3] & 0xff);
		return firmwareNum;
	}

	@Override
	public String getUUID() {
		byte[] mm = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		if (mm==null || mm.length < 16) {
			return null;
		}
		// UUID characteristic layout: bytes 0..15 proximity UUID, 16..17 major, 18..19 minor. The
		// UUID comes back as 32 hex characters without dashes.
		byte[] uuid = new byte[16];
		System.arraycopy(mm, 0, uuid, 0, 16);
		String uuidStr = byte2HexStr(uuid);
		return uuidStr == null ? null : uuidStr.toUpperCase();
	}

	@Override
	public byte[] getUuidAsBytes() {
		byte[] registered  =getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		byte[] uuid = new byte[16];
		// Unlike getUUID there is no null or length check: the value must be cached with at least
		// 16 bytes, otherwise the copy throws.
		System.arraycopy(registered, 0, uuid, 0, 16);
		return uuid;
	}

	@Override
	public Integer getMajor() {
		byte[] registered  =getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		byte[] major = new byte[2];
		// Major is bytes 16..17 big-endian unsigned (0..65535), e.g. 0x27,0x10 gives 10000; the
		// value needs at least 18 bytes.
		System.arraycopy(registered, 16, major, 0, 2);
		return byte2Int(major);
	}

	@Override
	public byte[] getMajorAsBytes() {
		byte[] registered  =getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		byte[] major = new byte[2];
		System.arraycopy(registered, 16, major, 0, 2);
		return major;
	}

	@Override
	public Integer getMinor() {
		byte[] registered = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		byte[] minor = new byte[2];
		// Minor is bytes 18..19 decoded the same way as major, so the value needs at least 20
		// bytes.
		System.arraycopy(registered, 18, minor, 0, 2);
		return byte2Int(minor);
	}

	@Override
	public byte[] getMinorAsBytes() {
		byte[] registered = getValue(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
		byte[] minor = new byte[2];
		System.arraycopy(registered, 18, minor, 0, 2);
		return minor;
	}

	@Override
	public String getName() {
		// Bytes are decoded with the platform default charset, trimmed, then passed through
		// Util.MatchCode; an uncached name yields null.
		String name = byte2Str(getValue(BrightUuidV2.RBL_CHARACTERISTIC_NAME_UUID));
		if(name != null){
			String name_replace_space_str = name.trim();
			name_replace_space_str = Util.MatchCode(name_replace_space_str);
			return name_replace_space_str;
		}else
			return name;
	}

	@Override
	public int getBattery() {
		// Sensor byte 0 read unsigned, so 0x64 gives 100 and 0xFF gives 255; the sensor value must
		// already be cached.
		return (int) byte2Int(new byte[]{getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[0]});
	}

	@Override
	public int getTemperature() {
		// The byte is signed, -128 to 127, and is clamped to -40 to 100.
		int t	= getValue(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID)[1];
		if(t < -40)
			t = -40;
		if(t > 100)
			t = 100;
		return t;
	}

	@Override
	public int getBatteryIntervalMillis() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		// Power-and-interval layout used by the getters below: byte 0 mode high, 1 mode flags, 2
		// TX power, 3 measured power, 4..5 advertising, 6..7 battery, 8..9 temperature and 10..11
		// light intervals. Each interval is big-endian unsigned, e.g. 0x03,0xE8 gives 1000.
		byte[] b = new byte[] { powerAndInterval[6], powerAndInterval[7] };
		return byte2Int(b);
	}

	@Override
	public int getAdvertisingIntervalMillis() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[4], powerAndInterval[5] };
		return byte2Int(b);
	}

	@Override
	public byte[] getAdvertisingIntervalMillisAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[4], powerAndInterval[5] };
		return b;
	}

	@Override
	public byte[] getBatteryIntervalMillisAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[6], powerAndInterval[7] };
		return b;
	}

	@Override
	public int getTemperatureIntervalMillis() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[8], powerAndInterval[9] };
		return byte2Int(b);
	}

	@Override
	public byte[] getTemperatureIntervalMillisAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[8], powerAndInterval[9] };
		return b;
	}

	@Override
	public void getBatteryNow(BluetoothGatt gatt) {
		// Only starts an asynchronous GATT read. getBattery sees the new value only once the
		// returned characteristic is stored again, for example through update.
		BluetoothGattCharacteristic chara = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
		if (chara != null)
			gatt.readCharacteristic(chara);
	}

	@Override
	public void getTemperatureNow(BluetoothGatt gatt) {
		// Battery and temperature share the sensor characteristic, so this issues the same read as
		// getBatteryNow.
		BluetoothGattCharacteristic chara = getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_SENSOR_UUID);
		if (chara != null)
			gatt.readCharacteristic(chara);
	}

	@Override
	public Integer getPMode() {
		byte[] result 	= getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		// Keeps only bit 0 of the mode byte, so the result is 0 or 1.
		int advMode		= 1 & result[1];
		return advMode;
	}

	@Override
	public byte getModeByte() {
		byte[] result 	= getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		return result[1];
	}

	@Override
	public byte getModeHigh() {
		byte[] result 	= getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		return result[0];
	}

	@Override
	public Integer getMeasuredPower() {
		byte[] measuredPower = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { measuredPower[3] };
		int advertisingPower_Power = byte2Int(b);
		// Byte 3 is read unsigned and then 256 is subtracted, so 0xC5 (197) gives -59; the result
		// always lies in -256..-1.
		advertisingPower_Power -= 256;
		return advertisingPower_Power;
	}

	@Override
	public byte[] getMeasuredPowerAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[3] };
		return b;
	}

	@Override
	public Integer getTXPower() {
		byte[] txPower = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { txPower[2] };
		// Byte 2 is read unsigned (0..255), with no sign adjustment, unlike getMeasuredPower.
		return byte2Int(b);
	}

	@Override
	public byte[] getTXPowerAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[2] };
		return b;
	}

	@Override
	public void update(BluetoothGattCharacteristic chara){
		// Replaces the cached entry for that UUID; this is how values from later reads reach the
		// getters.
		characteristics.put(chara.getUuid(), chara);
	}

	@Override
	public Collection<BluetoothGattCharacteristic> getAvailableCharacteristics() {
		// Copies the values so filtering never alters the cache, then drops the null entries that
		// processGattServices may have stored.
		List<BluetoothGattCharacteristic> charas = new ArrayList<BluetoothGattCharacteristic>(characteristics.values());
		charas.removeAll(Collections.singleton(null));
		return del(charas);
	}

	private List<BluetoothGattCharacteristic> del(List<BluetoothGattCharacteristic> charas){
		// Removes the key characteristic so it never appears in the available list. List.remove
		// matches by equals, removes at most one entry, and does nothing if the key is not cached.
		charas.remove(getBluetoothGattCharacteristic(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID));
		return charas;
	}

	@Override
	public boolean hasCharacteristic(UUID charaUdid) {
		return characteristics.containsKey(charaUdid);
	}

	@Override
	public BluetoothGattCharacteristic beforeCharacteristicWrite(UUID charaUuid, WriteCallback callback) {
		// The callback is stored before the existence check, so an unknown UUID still leaves a
		// callback waiting. Each UUID holds one callback, and a later call replaces an earlier
		// one.
		writeCallbacks.put(charaUuid, callback);
		if (!characteristics.containsKey(charaUuid))
			return null;
		BluetoothGattCharacteristic chara = characteristics.get(charaUuid);
		return chara;
	}

	@Override
	public BluetoothGattCharacteristic getBluetoothGattCharacteristic(UUID charaUuid) {
		if (!characteristics.containsKey(charaUuid))
			return null;
		return 	characteristics.get(charaUuid);
	}

	/**
	 * Big-endian unsigned decode of up to four bytes; longer arrays use the first four, and null
	 * or empty input gives 0. E.g. {0x01,0x2C} gives 300; four bytes with the top bit set give a
	 * negative int.
	 */
	private static int byte2Int(byte[] res){
		if (res == null)
			return 0;
		int targets = 0;
		if (res.length == 1) {
			targets = (res[0] & 0xff);
		} else if (res.length == 2) {
			targets = (res[1] & 0xff) | ((res[0] << 8) & 0xff00); // | 表示安位或
		} else if (res.length == 3) {
			targets = (res[2] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
					| ((res[0] << 16) & 0xff0000);
		} else if (res.length >= 4) {
			targets = (res[3] & 0xff) | ((res[2] << 8) & 0xff00) // | 表示安位或
					| ((res[1] << 16) & 0xff0000)
					| ((res[0] << 24) & 0xff000000);
		} else {
			return 0;
		}

		return targets;
	}

	private String byte2Str(byte[] b){
		String str = null;
		if (b != null) {
			// Uses the platform default charset, so non-ASCII name bytes decode according to that
			// charset.
			str = new String(b);
		}
		return str;
	}

	/**
	 * String转Int类型.
	 * @param hex String hex
	 * @return int
	 */
	private static int str2Int(String hex) {
		// Parses base-16, e.g. "1F" gives 31; empty or null input gives 0, and a parse failure is
		// logged and also gives 0.
		int mUid = 0;
		if (!TextUtils.isEmpty(hex)) {
			try {
				mUid = Integer.valueOf(hex, 16);
			} catch (Exception e) {
				L.e("BrightService ReadCharacteristics str2Int");
			}
		}
		return mUid;
	}

	/**
	 * Byte转String类型.
	 * @return the string
	 */
	private static String byte2HexStr(byte[] b) {
		if (b == null || b.length <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder(b.length);
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes two uppercase hex digits, e.g. {0x0A,0xFF} gives "0AFF".
			sb.append(String.format("%02X", b[i]));
		}
		return sb.toString();
	}

	@Override
	public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
		// The callback is removed first so it fires at most once per registration. The
		// characteristic is stored even on failure, so the cache holds whatever value the stack
		// reported.
		final WriteCallback writleCallback = writeCallbacks.remove(characteristic.getUuid());
		characteristics.put(characteristic.getUuid(), characteristic);
		if (writleCallback == null)
			return;

		// Any status other than GATT_SUCCESS goes to onError with the UUID text and the raw status
		// code.
		if (status == BluetoothGatt.GATT_SUCCESS)
			writleCallback.onSuccess();
		else {
			L.w("Failed to write characteristic " + characteristic.getUuid()+",status:"+status);
			writleCallback.onError(new BRTThrowable(characteristic.getUuid()+"", status));
		}
	}

	public BluetoothGattCharacteristic getAuthSeedCharacteristic() {
		// Returns the key characteristic directly, even though getAvailableCharacteristics hides
		// it; null if it is not cached.
		return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
	}

	public BluetoothGattCharacteristic getUUIDCharacteristic() {
		return characteristics.get(BrightUuidV2.RBL_CHARACTERISTIC_UUID_UUID);
	}

	@Override
	public boolean isAuthSeedCharacteristic(BluetoothGattCharacteristic chara) {
		return chara.getUuid().equals(BrightUuidV2.RBL_CHARACTERISTIC_KEY_UUID);
	}

	public boolean isNotifyCharacteristic(BluetoothGattCharacteristic chara) {
		// Compares only with the V2 OAD UUIDs; the base-1 UUIDs that processGattServices may store
		// are not checked here or in isUpdateCharacteristic.
		return chara.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_NOTIFY_UUID);
	}

	public boolean isUpdateCharacteristic(BluetoothGattCharacteristic chara) {
		return chara.getUuid().equals(BrightUuidV2.BRT_OAD_CHARACTERISTIC_BLOCK_UUID);
	}

	@Override
	public byte[] getValue(UUID charaUuid) {
		// Returns the cached characteristic's current value array, or null when no characteristic,
		// or a null entry, is stored for the UUID.
		if (getBluetoothGattCharacteristic(charaUuid) == null)
			return null;
		return 	getBluetoothGattCharacteristic(charaUuid).getValue();
	}

	@Override
	public String getMacAddress() {
		// Delegates to the beacon; null if no beacon was given to the constructor.
		if (beacon == null)
			return null;
		return beacon.getMacAddress();
	}

	/**
	 * 是否开启传感器
	 * @return 始终返回 0
	 */
	@Override
	public Integer getLED() {
		return 0;
	}

	/**
	 * 获取传感器的间隔
	 */
	@Override
	public int getLightIntervalMillis() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[10], powerAndInterval[11] };
		return byte2Int(b);
	}

	@Override
	public int getAutoSleepEnable() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		// Masks bit 1, so the result is 0 or 2, not 0 or 1.
		return powerAndInterval[1] & 0x02;
	}

	@Override
	public byte[] getLightIntervalMillisAsBytes() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		byte[] b = new byte[] { powerAndInterval[10], powerAndInterval[11] };
		return b;
	}

	/**
	 * 由模式字节的第 2、3、4 位得出广播模式
	 */
	@Override
	public int getAdvMode() {
		byte[] powerAndInterval = getValue(BrightUuidV2.RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID);
		// Examples: mode byte 0x14 sets bits 2 and 4 and gives 2; 0x0C sets bits 2 and 3 and gives
		// 5 whatever bit 4 is; 0x10 alone gives 0, since neither bit 2 nor bit 3 is set.
		int m_1 = powerAndInterval[1] & 0x04;
		int m_2 = powerAndInterval[1] & 0x08;
		int m_3 = powerAndInterval[1] & 0x10;
		if ((m_1!=0)||(m_2!=0))
		{
			if ((m_1!=0)&&(m_2==0)&&(m_3==0))
			{
				return 1;
			}
			else if ((m_1!=0)&&(m_2==0)&&(m_3!=0))
			{
				return 2;
			}
			else if ((m_1==0)&&(m_2!=0)&&(m_3==0))
			{
				return 3;
			}
			else if ((m_1==0)&&(m_2!=0)&&(m_3!=0))
			{
				return 4;
			}
			else if ((m_1!=0)&&(m_2!=0))
			{
				return 5;
			}
		}
		return 0;
	}
}
