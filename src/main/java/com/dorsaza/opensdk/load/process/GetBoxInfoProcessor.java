/*
 * Answers a request for the attached device's details. execute reads each property from the
 * process delegate's Device, copies it into a private BoxInfo bean, and sends the bean as JSON in
 * a success response through setRespAndCallWeb. The reply is built and sent inside execute, so
 * onCallback has nothing to do.
 */
package com.dorsaza.opensdk.load.process;

import android.content.Intent;

import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.util.JsonUtils;

public class GetBoxInfoProcessor extends AbsStdDynamicProcessor {
	

	@Override
	public int getType() {
		return 1004;
	}

	@Override
	public DynamicRequestType getProcessorType() {
		// Marked SYNCHRONIZED; unlike the processors here marked ASYNCHRONIZED, this one sends its
		// response before execute returns, with no server round-trip or activity result.
		return DynamicRequestType.SYNCHRONIZED;
	}

	@Override
	protected void execute(final DynamicWebModel model) throws Exception {
		OpenDelegateDefined.Device device = OpenDelegateManager.getProcessDelegate().getDevice();
		
		// A new BoxInfo is filled on every call, and nothing is kept between requests.
		BoxInfo boxInfo = new BoxInfo();
		// Each setter copies the Device getter of the same name. A new device property needs a
		// field, a getter and a setter in BoxInfo plus a copying line here.
		boxInfo.setModel(device.getModel());
		boxInfo.setIsSupportedLCD(device.getIsSupportedLCD());
		boxInfo.setIsUsbConnected(device.getIsUsbConnected());
		boxInfo.setIsSupportedIC(device.getIsSupportedIC());
		boxInfo.setIsSupportedBluetooth(device.getIsSupportedBluetooth());
		boxInfo.setIsSupportedPrinter(device.getIsSupportedPrinter());
		boxInfo.setIsSupportedTrack2(device.getIsSupportedTrack2());
		boxInfo.setIsSupportedTrack1(device.getIsSupportedTrack1());
		boxInfo.setIsOldDevice(device.getIsOldDevice());
		boxInfo.setManufacturer(device.getManufacturer());
		boxInfo.setBatteryLevel(device.getBatteryLevel());
		boxInfo.setIsSupportedTrack3(device.getIsSupportedTrack3());
		boxInfo.setFirmwareVersion(device.getFirmwareVersion());
		boxInfo.setIsSupportedPINPad(device.getIsSupportedPINPad());
		boxInfo.setIsCharging(device.getIsCharging());
		boxInfo.setHardwareVersion(device.getHardwareVersion());
		boxInfo.setIsAIDLoaded(device.getIsAIDLoaded());
		boxInfo.setIsRIDLoaded(device.getIsRIDLoaded());
		// The bean is converted to a JSON string and wrapped as the success payload. This is the
		// only response sent for the request.
		setRespAndCallWeb(model, createSuccessResponse(JsonUtils.convert2Json(boxInfo)));
	}

	@Override
	public void onCallback(final DynamicWebModel model, int resultCode, Intent data) throws Exception {
	}
	
	/**
	 * Private bean whose fields carry the device snapshot into JsonUtils.convert2Json; it holds no
	 * logic beyond its accessors.
	 */
	private class BoxInfo{
		private String firmwareVersion;
		private String hardwareVersion;
		private String manufacturer;
		private String model;
		/**
		 * The battery level is held as a String and is not parsed into a number.
		 */
		private String batteryLevel;
		/**
		 * The flags use boxed Boolean, so each can also hold null, which a primitive boolean
		 * cannot.
		 */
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

		public String getFirmwareVersion() {
			return firmwareVersion;
		}
		public void setFirmwareVersion(String firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}
		public String getHardwareVersion() {
			return hardwareVersion;
		}
		public void setHardwareVersion(String hardwareVersion) {
			this.hardwareVersion = hardwareVersion;
		}
		public String getManufacturer() {
			return manufacturer;
		}
		public void setManufacturer(String manufacturer) {
			this.manufacturer = manufacturer;
		}
		public String getModel() {
			return model;
		}
		public void setModel(String model) {
			this.model = model;
		}
		public String getBatteryLevel() {
			return batteryLevel;
		}
		public void setBatteryLevel(String batteryLevel) {
			this.batteryLevel = batteryLevel;
		}
		public Boolean getIsCharging() {
			return isCharging;
		}
		public void setIsCharging(Boolean isCharging) {
			this.isCharging = isCharging;
		}
		public Boolean getIsUsbConnected() {
			return isUsbConnected;
		}
		public void setIsUsbConnected(Boolean isUsbConnected) {
			this.isUsbConnected = isUsbConnected;
		}
		public Boolean getIsSupportedTrack1() {
			return isSupportedTrack1;
		}
		public void setIsSupportedTrack1(Boolean isSupportedTrack1) {
			this.isSupportedTrack1 = isSupportedTrack1;
		}
		public Boolean getIsSupportedTrack2() {
			return isSupportedTrack2;
		}
		public void setIsSupportedTrack2(Boolean isSupportedTrack2) {
			this.isSupportedTrack2 = isSupportedTrack2;
		}
		public Boolean getIsSupportedTrack3() {
			return isSupportedTrack3;
		}
		public void setIsSupportedTrack3(Boolean isSupportedTrack3) {
			this.isSupportedTrack3 = isSupportedTrack3;
		}
		public Boolean getIsOldDevice() {
			return isOldDevice;
		}
		public void setIsOldDevice(Boolean isOldDevice) {
			this.isOldDevice = isOldDevice;
		}
		public Boolean getIsSupportedPINPad() {
			return isSupportedPINPad;
		}
		public void setIsSupportedPINPad(Boolean isSupportedPINPad) {
			this.isSupportedPINPad = isSupportedPINPad;
		}
		public Boolean getIsSupportedBluetooth() {
			return isSupportedBluetooth;
		}
		public void setIsSupportedBluetooth(Boolean isSupportedBluetooth) {
			this.isSupportedBluetooth = isSupportedBluetooth;
		}
		public Boolean getIsSupportedLCD() {
			return isSupportedLCD;
		}
		public void setIsSupportedLCD(Boolean isSupportedLCD) {
			this.isSupportedLCD = isSupportedLCD;
		}
		public Boolean getIsSupportedIC() {
			return isSupportedIC;
		}
		public void setIsSupportedIC(Boolean isSupportedIC) {
			this.isSupportedIC = isSupportedIC;
		}
		public Boolean getIsSupportedPrinter() {
			return isSupportedPrinter;
		}
		public void setIsSupportedPrinter(Boolean isSupportedPrinter) {
			this.isSupportedPrinter = isSupportedPrinter;
		}
		public Boolean getIsAIDLoaded() {
			return isAIDLoaded;
		}
		public void setIsAIDLoaded(Boolean isAIDLoaded) {
			this.isAIDLoaded = isAIDLoaded;
		}
		public Boolean getIsRIDLoaded() {
			return isRIDLoaded;
		}
		public void setIsRIDLoaded(Boolean isRIDLoaded) {
			this.isRIDLoaded = isRIDLoaded;
		}

	}
}
