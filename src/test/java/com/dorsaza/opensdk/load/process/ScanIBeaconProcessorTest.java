package com.dorsaza.opensdk.load.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * A service page ranges iBeacons through the JS bridge (type 6041); the beacons the SDK parses from
 * the Bluetooth advertisements are pushed to the page, also after other pages ranging them are closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanIBeaconProcessorTest {

    @Test
    public void beaconsOfARequestedUuidReachThePage() throws Exception {
        ServicePage page = ServicePage.open();
        page.tap("beaconNoUuid");
        assertEquals("uuid不能为空", page.answer().getString("errInfo"));
        shadowOf(page.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        page.tap("beaconStart");
        assertEquals("设备不支持BLE！", page.answer().getString("errInfo"));
        shadowOf(page.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        page.tap("beaconStart");
        assertEquals("0000", page.answer().getString("errCode"));

        // iBeacon advertisement: uuid FDA50693-..., major 10, minor 7, 1 m power -59 dBm
        byte[] adv = new byte[]{0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
                (byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25,
                0x00, 0x0A, 0x00, 0x07, (byte) 0xC5};
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        ScanResult result = new ScanResult(device, (ScanRecord) parse.invoke(null, adv), -59, 0L);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        String url = shadowOf(page.web).getLastLoadedUrl();
        String json = url.substring(url.indexOf("\"iBeaconsChange\",") + "\"iBeaconsChange\",".length(), url.length() - 1);
        JSONObject beacon = JSON.parseObject(json).getJSONArray("ibeacons").getJSONObject(0);
        assertEquals("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", beacon.getString("uuid"));
        assertEquals(10, beacon.getIntValue("major"));
        assertEquals(7, beacon.getIntValue("minor"));
        assertEquals(1.0, beacon.getDoubleValue("accuracy"), 0.2);

        page.tap("beaconStop");
        assertEquals("0000", page.answer().getString("errCode"));

        // two more pages range the same uuid; closing the stopped page and one of the two keeps the
        // other one's beacons coming
        ServicePage second = ServicePage.open();
        second.tap("beaconStart");
        assertEquals("0000", second.answer().getString("errCode"));
        ServicePage third = ServicePage.open();
        third.tap("beaconStart");
        assertEquals("0000", third.answer().getString("errCode"));
        page.close();
        third.close();
        String before = shadowOf(second.web).getLastLoadedUrl();
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        for (int i = 0; i < 11 && shadowOf(second.web).getLastLoadedUrl() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        url = shadowOf(second.web).getLastLoadedUrl();
        assertTrue(url, url.contains("\"iBeaconsChange\"") && url.contains("FDA50693-A4E2-4FB1-AFCF-C6EB07647825"));
    }
}
