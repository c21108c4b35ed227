/*
 * Groups the contracts a host implements. The top-level delegate supplies client, device and
 * session data and opens business packs. It also hands out two narrower delegates, one for page
 * operations and one for the payment box. The file also holds two mutable data beans. Every
 * delegate method is declared to throw Exception, so each call site must catch or pass it on.
 */
package com.dorsaza.opensdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.load.process.delegate.OpenPayDelegateParamDefined;
import com.dorsaza.opensdk.load.process.delegate.OpenSwipeCardDelegateParamDefined;
import com.dorsaza.opensdk.load.process.listener.DynamicAPICallback;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.net.action.model.ExternalSession;
import com.dorsaza.opensdk.net.base.IRequestCallback;

/**
 * 宿主应用要实现的代理接口及其数据。宿主用 OpenDelegateManager.setProcessDelegate 注册。
 */
public class OpenDelegateDefined {

    /**
     * 宿主的总代理
     */
    public interface IOpenProcessDelegate {
        /**
         * Returns the host's client data as a Client bean.
         */
        Client getClient() throws Exception;

        Device getDevice() throws Exception;

        /** 宿主当前的登录会话；未登录时可为 null */
        ExternalSession getExternalSessionBean() throws Exception;

        /** 服务器判定用户失效（未登录或会话过期） */
        void processUserInvalid(Context context) throws Exception;

        /**
         * 在宿主的 H5 容器中打开业务包。entryUrl 是本地入口页（file://）或网页地址。
         */
        void openBizPack(Activity activity, BizPack bizPack, String entryUrl) throws Exception;

        /**
         * Returns the delegate that carries out page operations such as pay, voucher and
         * third-token calls.
         */
        IOpenDynamicProcessorDelegate getOpenDynamicProcessorDelegate() throws Exception;

        /**
         * Returns the delegate for the payment box: swipe, print, IC card and offline transaction
         * calls.
         */
        IDynamicUmsDeviceAndPay getDynamicUmsDeviceAndPay() throws Exception;
    }

    /**
     * 页面 JS API 中交给宿主完成的操作
     */
    public interface IOpenDynamicProcessorDelegate {
        /**
         * requestCode is the value the host Activity will see in onActivityResult. AbsBizWebView
         * routes a result only when that code equals a registered processor type.
         */
        void processPagePay(Activity activity, int requestCode, String requestJson, String bizPackCode,
                            DynamicAPICallback callback) throws Exception;

        /**
         * Turns the Activity result of a page payment into an OpenPayResponse, whose
         * openTransactionResult already exists by default.
         */
        OpenPayDelegateParamDefined.OpenPayResponse processPagePayCallback(int resultCode, Intent data,
                                                                           Activity activity) throws Exception;

        /**
         * Receives the page's request as a parsed OpenPayRequest rather than raw JSON.
         */
        void processPageElectricVoucher(Activity activity, int requestCode,
                                        OpenPayDelegateParamDefined.OpenPayRequest request) throws Exception;

        /**
         * Takes its input as a Bundle and reports back through DynamicAPICallback.
         */
        void processYlzPay(Activity activity, int requestCode, Bundle data, DynamicAPICallback callback)
                throws Exception;

        /**
         * Takes the plain password and returns the host's encrypted form as a string.
         */
        String encryptPayPassword(String plain) throws Exception;

        /**
         * Both token calls report through IRequestCallback rather than returning a value.
         */
        void getThirdToken(Activity activity, String otherMark, IRequestCallback callback) throws Exception;

        void verifyThirdToken(Activity activity, JSONObject param, IRequestCallback callback) throws Exception;
    }

    /**
     * 收款盒子（刷卡器、打印机、IC 卡）
     */
    public interface IDynamicUmsDeviceAndPay {
        /**
         * Starts the swipe. processTrack2Callback takes the result code and Intent that
         * onActivityResult delivers and turns them into an OpenSwipeCardResponse.
         */
        void getTrack2(Activity activity, String boxType) throws Exception;

        OpenSwipeCardDelegateParamDefined.OpenSwipeCardResponse processTrack2Callback(int resultCode, Intent data)
                throws Exception;

        /**
         * Content and page count are passed as strings; the outcome arrives through the
         * ProcessListener.
         */
        void boxPrintBill(Activity activity, String context, String pageCount, ProcessListener listener)
                throws Exception;

        /**
         * The IC card calls return nothing directly; each one reports success data or an error
         * code through its ProcessListener.
         */
        void powerOnIcc(Activity activity, ProcessListener listener) throws Exception;

        void powerOffIcc(Activity activity, ProcessListener listener) throws Exception;

        void sendApdu(Activity activity, String apdu, ProcessListener listener) throws Exception;

        void getOfflineTransactionInfo(Activity activity, ProcessListener listener) throws Exception;

        /**
         * Four strings go in, and the upload result is reported through the ProcessListener.
         */
        void uploadOfflineTransactionInfo(Activity activity, String identifier, String transactionId,
                                          String boxId, ProcessListener listener) throws Exception;
    }

    /**
     * 展示业务列表的应答
     */
    public interface IDisplayBizListResponse {
        /**
         * Both getters return raw strings and leave any parsing to the caller.
         */
        String getBiz();

        String getAds();
    }

    /**
     * 宿主客户端信息
     */
    public static class Client {
        /**
         * Mutable bean with no checks; every field starts as null until the host sets it.
         */
        private String sysCode;
        private String type;
        private String version;
        private String appName;
        private String boxId;

        public String getSysCode() {
            return sysCode;
        }

        public void setSysCode(String sysCode) {
            this.sysCode = sysCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }
    }

    /**
     * 已连接设备的信息
     */
    public static class Device {
        /**
         * Device information from the host. Model, maker, versions and battery level are strings.
         * The capability flags are boxed Boolean, so each may be null as well as true or false,
         * and unset flags stay null.
         */
        private String model;
        private String manufacturer;
        private String firmwareVersion;
        private String hardwareVersion;
        private String batteryLevel;
        private Boolean isCharging;
        private Boolean isUsbConnected;
        private Boolean isSupportedTrack1;
        private Boolean isSupportedTrack2;
        private Boolean isSupportedTrack3;
        private Boolean isOldDevice;
        private Boolean isSupportedPINPad;
        private Boolean isSupportedBluetooth;
        private Boolean isSupportedLCD;
        private Boolean isSupportedIC;
        private Boolean isSupportedPrinter;
        private Boolean isAIDLoaded;
        private Boolean isRIDLoaded;

        public String getModel() { return model; }
        public void setModel(String model) { this.model = model; }
        public String getManufacturer() { return manufacturer; }
        public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
        public String getFirmwareVersion() { return firmwareVersion; }
        public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }
        public String getHardwareVersion() { return hardwareVersion; }
        public void setHardwareVersion(String hardwareVersion) { this.hardwareVersion = hardwareVersion; }
        public String getBatteryLevel() { return batteryLevel; }
        public void setBatteryLevel(String batteryLevel) { this.batteryLevel = batteryLevel; }
        public Boolean getIsCharging() { return isCharging; }
        public void setIsCharging(Boolean isCharging) { this.isCharging = isCharging; }
        public Boolean getIsUsbConnected() { return isUsbConnected; }
        public void setIsUsbConnected(Boolean isUsbConnected) { this.isUsbConnected = isUsbConnected; }
        public Boolean getIsSupportedTrack1() { return isSupportedTrack1; }
        public void setIsSupportedTrack1(Boolean v) { this.isSupportedTrack1 = v; }
        public Boolean getIsSupportedTrack2() { return isSupportedTrack2; }
        public void setIsSupportedTrack2(Boolean v) { this.isSupportedTrack2 = v; }
        public Boolean getIsSupportedTrack3() { return isSupportedTrack3; }
        public void setIsSupportedTrack3(Boolean v) { this.isSupportedTrack3 = v; }
        public Boolean getIsOldDevice() { return isOldDevice; }
        public void setIsOldDevice(Boolean v) { this.isOldDevice = v; }
        public Boolean getIsSupportedPINPad() { return isSupportedPINPad; }
        public void setIsSupportedPINPad(Boolean v) { this.isSupportedPINPad = v; }
        public Boolean getIsSupportedBluetooth() { return isSupportedBluetooth; }
        public void setIsSupportedBluetooth(Boolean v) { this.isSupportedBluetooth = v; }
        public Boolean getIsSupportedLCD() { return isSupportedLCD; }
        public void setIsSupportedLCD(Boolean v) { this.isSupportedLCD = v; }
        public Boolean getIsSupportedIC() { return isSupportedIC; }
        public void setIsSupportedIC(Boolean v) { this.isSupportedIC = v; }
        public Boolean getIsSupportedPrinter() { return isSupportedPrinter; }
        public void setIsSupportedPrinter(Boolean v) { this.isSupportedPrinter = v; }
        public Boolean getIsAIDLoaded() { return isAIDLoaded; }
        public void setIsAIDLoaded(Boolean v) { this.isAIDLoaded = v; }
        public Boolean getIsRIDLoaded() { return isRIDLoaded; }
        public void setIsRIDLoaded(Boolean v) { this.isRIDLoaded = v; }
    }
}
