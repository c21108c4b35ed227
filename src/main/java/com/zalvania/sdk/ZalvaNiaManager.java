/*
 * Runs timed BLE scans on a main-looper Handler and reports parsed iBeacons per region. connect
 * only sets a flag and posts the ready callback. startRanging needs that flag; it adds the region
 * and, if no scan is running, starts the platform scan and schedules endOfCycle. Scan callbacks
 * parse each result into found, keyed by MAC. Each endOfCycle drains found and calls the listener
 * once per ranged region; it then keeps scanning for another period, or, with a wait time set,
 * stops and posts startOfCycle to resume. Removing the last region or disconnecting cancels both
 * runnables and stops the scan.
 */
package com.zalvania.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.zalvania.sdk.service.RangingResult;
import com.zalvania.sdk.utils.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * iBeacon 扫描：connect 连上扫描服务后，startRanging 的区域每个扫描周期（foreground scan period）
 * 结束时通过 RangingListener 报告一次，两个周期之间等待 waitTime。用 Android 的 BLE 扫描实现。
 */
@SuppressLint({"NewApi", "MissingPermission"})
public class ZalvaNiaManager {

    private final Context context;
    // The cycle runnables and connect's callback are posted here, so they run on the main thread.
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Copy-on-write: deliverCycle iterates over a snapshot, so adding or removing regions
    // meanwhile does not throw.
    private final List<BRTRegion> rangedRegions = new CopyOnWriteArrayList<BRTRegion>();
    /** 本周期发现的信标，按 MAC 去重 */
    private final Map<String, ZalvaNia> found = new LinkedHashMap<String, ZalvaNia>();
    private RangingListener rangingListener;
    // The defaults, one-second periods with no pause, keep the scan running nonstop with reports
    // every second.
    private long scanPeriodMillis = 1000L;
    private long waitTimeMillis = 0L;
    // Set by connect and cleared by disconnect. startRanging refuses to run while it is false, and
    // startOfCycle will not restart a scan.
    private boolean connected = false;
    // True only between a successful platform startScan and stopScan. It decides whether
    // startRanging starts a new scan and cycle or joins the running one.
    private boolean scanning = false;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onScanned(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched and single results both go through onScanned, so either delivery mode fills
            // the same map.
            for (ScanResult r : results) {
                onScanned(r);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failure is only logged: scanning stays true and cycles keep firing with empty
            // results.
            L.e("BLE scan failed: " + errorCode);
        }
    };

    private final Runnable endOfCycle = new Runnable() {
        @Override
        public void run() {
            deliverCycle();
            // With no regions left the scan stops and no further cycle is posted, which ends the
            // loop.
            if (rangedRegions.isEmpty()) {
                stopScan();
                return;
            }
            // With a pause, e.g. scan 1000 ms and wait 4000 ms, the scan is off for 4 s and
            // reports come every 5 s. With no pause the same platform scan continues and
            // endOfCycle just reschedules itself.
            if (waitTimeMillis > 0) {
                stopScan();
                handler.postDelayed(startOfCycle, waitTimeMillis);
            } else {
                handler.postDelayed(endOfCycle, scanPeriodMillis);
            }
        }
    };

    private final Runnable startOfCycle = new Runnable() {
        @Override
        public void run() {
            // Skips restarting when no region is left or the manager is no longer connected; the
            // loop then ends.
            if (!rangedRegions.isEmpty() && connected) {
                startScan();
                // The result of startScan is not checked here. If it fails, the cycle still
                // reports empty results, and the next wait tries again.
                handler.postDelayed(endOfCycle, scanPeriodMillis);
            }
        }
    };

    public ZalvaNiaManager(Context context) {
        // Holds the application context when available, so the manager does not keep an Activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setRangingListener(RangingListener listener) {
        this.rangingListener = listener;
    }

    /**
     * @param scanPeriodMillis 一个扫描周期的时长
     * @param waitTimeMillis   周期之间暂停的时长
     */
    public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
        // Both values are read when the next runnable is posted, so a change applies from the
        // following cycle, not to one already pending.
        this.scanPeriodMillis = scanPeriodMillis;
        this.waitTimeMillis = waitTimeMillis;
    }

    /**
     * 设备支持 BLE
     */
    public boolean hasBluetoothle() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 扫描服务已连接
     */
    public boolean isMonitoringForRegion() {
        // Returns the flag set by connect, whether or not any region is being ranged.
        return connected;
    }

    /**
     * 连接扫描服务，就绪后在主线程回调
     */
    public void connect(final ServiceReadyCallback callback) {
        // The flag is set at once. The callback is posted rather than called, so it runs later on
        // the main thread.
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onServiceReady();
                }
            }
        });
    }

    /**
     * 停止所有扫描并断开
     */
    public void disconnect() {
        // Regions are dropped, so after a later connect none are ranged until startRanging is
        // called again.
        rangedRegions.clear();
        handler.removeCallbacks(endOfCycle);
        handler.removeCallbacks(startOfCycle);
        stopScan();
        connected = false;
    }

    public void startRanging(BRTRegion region) throws RemoteException {
        // While not connected the region is not added, and the caller gets a RemoteException.
        if (!connected) {
            throw new RemoteException("扫描服务未连接");
        }
        // Duplicates are judged by BRTRegion.equals, i.e. by identifier, so ranging the same
        // identifier again keeps the first instance.
        if (!rangedRegions.contains(region)) {
            rangedRegions.add(region);
        }
        // During a wait pause scanning is also false, so ranging then starts the scan at once and
        // restarts the cycle timing. While a scan runs, a new region joins it and appears in the
        // next report.
        if (!scanning) {
            if (!startScan()) {
                // On failure the region is removed again and the caller gets a RemoteException.
                rangedRegions.remove(region);
                throw new RemoteException("无法开始 BLE 扫描");
            }
            // Pending runnables are cleared first, so a paused cycle's startOfCycle cannot add a
            // second timer.
            handler.removeCallbacks(endOfCycle);
            handler.removeCallbacks(startOfCycle);
            handler.postDelayed(endOfCycle, scanPeriodMillis);
        }
    }

    public void stopRanging(BRTRegion region) throws RemoteException {
        // Removal uses equals, so the region with the same identifier goes; any remaining regions
        // keep the scan running.
        rangedRegions.remove(region);
        if (rangedRegions.isEmpty()) {
            handler.removeCallbacks(endOfCycle);
            handler.removeCallbacks(startOfCycle);
            stopScan();
        }
    }

    // Returns false instead of throwing when there is no adapter or no scanner;
    // getBluetoothLeScanner returns null while Bluetooth is off.
    private boolean startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return false;
            }
            // An unfiltered scan delivers every advertisement; filtering happens later in
            // fromScanRecord and BRTRegion.matches.
            scanner.startScan(scanCallback);
            scanning = true;
            return true;
        } catch (Exception e) {
            L.e("startScan: " + e);
            return false;
        }
    }

    private void stopScan() {
        // Returns at once when no scan is running, such as a second call or after a failed start.
        if (!scanning) {
            return;
        }
        // Cleared before the platform call, so even if stopScan throws, the manager treats
        // scanning as stopped.
        scanning = false;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            L.e("stopScan: " + e);
        }
    }

    private void onScanned(ScanResult result) {
        // Results without a device or scan record are dropped.
        if (result == null || result.getDevice() == null || result.getScanRecord() == null) {
            return;
        }
        ZalvaNia beacon = ZalvaNia.fromScanRecord(result.getDevice().getAddress(), result.getRssi(),
                result.getScanRecord().getBytes());
        if (beacon != null) {
            // found is locked here and in deliverCycle. A repeat sighting of a MAC replaces the
            // earlier one, so the latest RSSI wins.
            synchronized (found) {
                found.put(beacon.getMacAddress(), beacon);
            }
        }
    }

    private void deliverCycle() {
        List<ZalvaNia> beacons;
        // Copying and clearing under one lock puts each sighting into exactly one cycle's report.
        synchronized (found) {
            beacons = new ArrayList<ZalvaNia>(found.values());
            found.clear();
        }
        // Without a listener the sightings are still drained and discarded.
        if (rangingListener == null) {
            return;
        }
        // A beacon that matches several regions is reported in each. For example, an all-null
        // region and a region with major 10 both list a beacon with major 10.
        for (BRTRegion region : rangedRegions) {
            List<ZalvaNia> inRegion = new ArrayList<ZalvaNia>();
            for (ZalvaNia b : beacons) {
                if (region.matches(b)) {
                    inRegion.add(b);
                }
            }
            rangingListener.onBeaconsDiscovered(new RangingResult(region, inRegion));
        }
    }
}
