/*
 * Scans for iBeacons over Bluetooth LE and posts, on the app's event bus, a JSON list of the
 * beacons whose UUIDs the caller registered, nearest first. The singleton is set up with
 * init(Context). After that, startIBeacons and stopIBeacons add or remove UUIDs on an inner
 * IBeaconManager and report the outcome through a ProcessListener. IBeaconManager ranges over one
 * region that covers all beacons and keeps the registered UUIDs in a shared set. It filters each
 * ranging result against that set before building OpenIBeacon entries. Ranging stops and the scan
 * service disconnects once the set becomes empty or destroy runs.
 */
package com.dorsaza.opensdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.BRTRegion;
import com.zalvania.sdk.RangingListener;
import com.zalvania.sdk.ServiceReadyCallback;
import com.zalvania.sdk.Utils;
import com.zalvania.sdk.service.RangingResult;
import com.dorsaza.opensdk.event.model.IBeaconsEvent;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.util.UmsEventBusUtils;
import com.dorsaza.opensdk.util.UmsLog;
import com.dorsaza.opensdk.util.UmsNumberUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements the IOpenManager lifecycle. ibeaconManager stays null until init runs, and the start
 * and stop entry points check for that and report an error instead of throwing.
 */
public class OpenIBeaconManager implements IOpenManager {

    private IBeaconManager ibeaconManager;
    private static OpenIBeaconManager instance;

    private OpenIBeaconManager() {
        super();
    }

    /**
     * Creates the single instance lazily. The method is synchronized so that concurrent first
     * calls cannot build two objects.
     */
    public synchronized static OpenIBeaconManager getInstance() {
        if (instance == null) {
            instance = new OpenIBeaconManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Each call builds a fresh IBeaconManager, whose constructor registers the ranging
        // listener and scan period, and replaces the earlier reference.
        ibeaconManager = new IBeaconManager(context);
    }

    /**
     * Adds the given UUIDs to the scan and reports either onSuccess(null) or onError; failures go
     * to the listener and are not thrown. On the connect path, the result arrives later, from the
     * service-ready callback.
     */
    public void startIBeacons(final Set<String> uuidList, final ProcessListener processListener) {
        try {
            if(ibeaconManager == null){
            	processListener.onError("error", "IBeaconManager初始化失败，无法注册扫描！！");
            	return;
            }
            if (!ibeaconManager.hasBluetoothle()) {
                processListener.onError("error", "设备不支持BLE！");
                return;
            }

            //如果未开启蓝牙，则自动开启蓝牙
            if (!ibeaconManager.isBluetoothEnabled()) {
                BluetoothAdapter adpter = BluetoothAdapter.getDefaultAdapter();
                adpter.enable();
            }

            // If the base manager already reports region monitoring, ranging starts at once.
            // Otherwise the service connection is made first, and ranging starts from its ready
            // callback.
            if (ibeaconManager.isMonitoringForRegion()) {
                startRanging(uuidList, processListener);
            } else {
                // 首先建立与扫描服务之间的连接
                ibeaconManager.connectService(new StartServiceListener() {
                    @Override
                    public void onSuccess() {
                        // The callback runs outside the outer try, so its exceptions are caught
                        // here and sent to the same listener.
                        try {
                            startRanging(uuidList, processListener);
                        } catch (Exception e) {
                            handleException(processListener, e);
                        }

                    }

                    @Override
                    public void onError() {
                        processListener.onError("error", "无法打开扫描服务！");
                    }
                });
            }
        } catch (Exception e) {
            handleException(processListener, e);
        }
    }

    /**
     * Removes the given UUIDs from the scan; a null or empty set stops everything. The outcome
     * goes to the listener as onSuccess(null) or onError.
     */
    public void stopIBeacons(Set<String> uuidList, final ProcessListener processListener) {
        try {
            if(ibeaconManager == null){
            	processListener.onError("error", "IBeaconManager初始化失败，无法停止扫描！");
            	return;
            }
            //停止指定的扫描
            if (ibeaconManager.stop(uuidList)) {
                processListener.onSuccess(null);
            } else {
                processListener.onError("error", "停止扫描ibeacon失败！");
            }
        } catch (Exception e) {
            handleException(processListener, e);
        }
    }

    /**
     * Both branches of startIBeacons share this step. A false from start, which happens when the
     * ranging call raised RemoteException, becomes onError.
     */
    private void startRanging(Set<String> uuidList, final ProcessListener processListener) throws Exception {
        //开启扫描，回调为Manager初始化里的RangingListener
        if (ibeaconManager.start(uuidList)) {
            processListener.onSuccess(null);
        } else {
            processListener.onError("error", "无法开始扫描ibeacon！");
        }
    }

    /**
     * Logs the exception and forwards its message as the error detail; that message may be null.
     */
    private void handleException(final ProcessListener processListener, Exception e) {
        UmsLog.e("", e);
        processListener.onError("error", e.getMessage());
    }

    private class IBeaconManager extends ZalvaNiaManager{

        //ibeacon region
        private final String BRT_REGION_IDENTIFIER = "IBEACONS";
        //根据uuid为null监控范围内所有的ibeacons
        private final BRTRegion ALL_BEACONS_REGION = new BRTRegion(BRT_REGION_IDENTIFIER, null, null, null, null);

        //广播间隔
        private final long SCAN_PERIOD_MILLS = 1_000L;

        //暂停后再次进行广播的等待时间
        private final long WAIT_TIME_MILLS = 0L;

        //指定的uuid列表
        private final Set<String> scanUuids = new HashSet<>();

        //广播回调监听
        private RangingListener rangingListener = new RangingListener() {

            @Override
            public void onBeaconsDiscovered(RangingResult rangingResult) {
                // A null result posts nothing. An empty or unmatched beacon list still posts an
                // event, carrying an empty "ibeacons" array.
                if(rangingResult == null) return;

                // Every non-null ranging callback posts exactly one IBeaconsEvent holding the
                // filtered, sorted JSON string.
                String params = extractBeaconsString(rangingResult.beacons);
                UmsEventBusUtils.post(new IBeaconsEvent(params));
            }
        };

        public IBeaconManager(Context context) {
            super(context);
            // Registers the listener and the foreground scan period (1000 ms, with a 0 ms wait) on
            // the base manager during construction, before any connect or ranging call.
            super.setRangingListener(rangingListener);
            super.setForegroundScanPeriod(SCAN_PERIOD_MILLS, WAIT_TIME_MILLS);
        }

        public void connectService(final StartServiceListener serviceListener){
            // Bridges the base manager's ServiceReadyCallback to StartServiceListener.onSuccess.
            super.connect(new ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    serviceListener.onSuccess();
                }
            });
        }

        /**
         * Returns true and changes nothing for a null or empty set. Ranging on the all-beacons
         * region starts only while the set is still empty, that is, at the first registration;
         * later calls just add UUIDs. Example: start({A}) starts ranging and leaves {A}, then
         * start({B}) leaves {A, B} with no new ranging call. A RemoteException returns false
         * before the UUIDs are added.
         */
        public boolean start(Set<String> uuidList) {
            if (uuidList != null && !uuidList.isEmpty()) {
                if (scanUuids == null || scanUuids.isEmpty()) {
                    try {
                        //追加监听
                        startRanging(ALL_BEACONS_REGION);
                    } catch (RemoteException e) {
                        UmsLog.e("打开ibeacon扫描失败!", e);
                        return false;
                    }
                }

                //添加扫描uuid
                scanUuids.addAll(uuidList);
            }
            return true;
        }

        /**
         * Continuing the example, stop({A}) leaves {B} and returns true without touching ranging.
         * stop({B}) then empties the set and falls through to stopAll. A null or empty argument
         * always goes to stopAll.
         */
        public boolean stop(Set<String> uuidList) {
            if (uuidList != null && !uuidList.isEmpty()) {
                scanUuids.removeAll(uuidList);
                if (scanUuids.isEmpty()) {
                    return stopAll();
                }
                return true;
            } else {
                return stopAll();
            }
        }

        /**
         * Clears every UUID first, then stops ranging on the all-beacons region and disconnects
         * the service. If stopRanging throws, the method returns false and skips disconnect, but
         * the UUID set is already empty.
         */
        public boolean stopAll() {
            if (scanUuids != null && !scanUuids.isEmpty()) {
                //清楚扫描的uuid数据
                scanUuids.clear();
            }

            try {
                //关闭扫描
                stopRanging(ALL_BEACONS_REGION);
            } catch (RemoteException e) {
                UmsLog.e("关闭ibeacon扫描失败!", e);
                return false;
            }

            //退出前需要关闭扫描服务，否则无法进行广播,之后需要connectService连接
            disconnect();

            return true;
        }

        /**
         * Builds {"ibeacons": [...]} from the matching beacons, sorted by ascending accuracy. A
         * null list, an empty list or no matches all give an empty array.
         */
        private String extractBeaconsString(List<ZalvaNia> list) {

            JSONObject result = new JSONObject();
            JSONArray array = new JSONArray();

            if(list == null || list.isEmpty()){
                result.put("ibeacons", array);
                return result.toJSONString();
            }

            //format distance
            List<OpenIBeacon> infoList = new ArrayList<>();
            OpenIBeacon info;
            for (ZalvaNia ibeacon : list) {
                info = null;
                // A beacon is kept only if its upper-cased UUID is in scanUuids and createIBeacon
                // succeeds; beacons that fail come back as null and are dropped.
                if (scanUuids.contains(ibeacon.getUuid().toUpperCase(Locale.US))) {
                    info = createIBeacon(ibeacon);
                }

                if(info != null){
                    infoList.add(info);
                }
            }

            if (infoList == null || infoList.isEmpty()){
                result.put("ibeacons", array);
                return result.toJSONString();
            }

            // sort
            Collections.sort(infoList, new sortByDistance());

            // Serializes the OpenIBeacon list through its getters and parses it back, giving a
            // JSONArray of objects with uuid, major, minor and accuracy fields.
            array = JSON.parseArray(JSON.toJSONString(infoList, true));
            result.put("ibeacons", array);

            return result.toJSONString();
        }

        /**
         * Returns null when computing or formatting the distance throws, and the caller skips that
         * beacon.
         */
        private OpenIBeacon createIBeacon(ZalvaNia ibeaconbeacon) {
            OpenIBeacon info = null;
            try {
                NumberFormat.getNumberInstance().setMaximumFractionDigits(2);
                // The distance is Utils.computeAccuracy for the beacon, passed through
                // UmsNumberUtils.format with 2 as the digit count.
                double distance = UmsNumberUtils.format(Utils.computeAccuracy(ibeaconbeacon), 2);
                info = new OpenIBeacon(ibeaconbeacon.getUuid().toUpperCase(Locale.US),
                        ibeaconbeacon.getMajor(), ibeaconbeacon.getMinor(), distance);
            } catch (Exception e) {
                UmsLog.e("", e);
            }

            return info;
        }

        /**
         * Orders beacons by ascending accuracy, so the nearest estimate comes first. For example,
         * comparing 1.25 with 0.4 returns 1, which places 0.4 ahead.
         */
        private class sortByDistance implements Comparator<OpenIBeacon> {

            @Override
            public int compare(OpenIBeacon lhs, OpenIBeacon rhs) {
                return lhs.getAccuracy() > rhs.getAccuracy() ? 1 : (lhs.getAccuracy() == rhs.getAccuracy() ? 0 : -1);
            }
        }
    }

    /**
     * Value object carried in the JSON payload; its getters set the field names fastjson writes.
     */
    public class OpenIBeacon {
        private String uuid;//ibeacon uuid
        private int major;
        private int minor;
        private double accuracy;//距离

        public OpenIBeacon(String uuid, int major, int minor, double accuracy) {
            super();
            this.uuid = uuid;
            this.major = major;
            this.minor = minor;
            this.accuracy = accuracy;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getMajor() {
            return major;
        }

        public void setMajor(int major) {
            this.major = major;
        }

        public int getMinor() {
            return minor;
        }

        public void setMinor(int minor) {
            this.minor = minor;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

    }

    /**
     * Callback that connectService uses to signal the scan service is ready before ranging begins.
     */
    private interface StartServiceListener {
        void onSuccess();

        void onError();
    }

    @Override
    public void destroy() {
        try {
            if (ibeaconManager != null) {
                ibeaconManager.stopAll();
            }
        } catch (Exception e) {
            UmsLog.e("", e);
        }
    }
}
