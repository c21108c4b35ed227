/*
 * Version-check request and response under function code "20020001". The request fills every field
 * with a default when it is constructed.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.EnvironmentConfig;
import com.chinaums.pppay.app.AppConfig;
import com.chinaums.pppay.net.base.BaseRequest2;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;

public class CheckVersionUpdateAction {
	public static class Request extends BaseRequest2 {
		@Override
		public String getFunctionCode() {
			return "20020001";
		}
		
		public String productId = "9101";
		public String clientOS = "ANDROID";
		/**
		 * "T" when Common.currentEnvironment is the TEST environment, otherwise "R".
		 */
		public String type = EnvironmentConfig.EnvironmentValue.TEST.equals(Common.currentEnvironment) ? "T" : "R";
		/**
		 * Splits the app version on dots, so "2.3.1" gives "2", "3" and "1" for the three fields.
		 * A version with fewer than three parts throws ArrayIndexOutOfBoundsException when the
		 * request is built.
		 */
		public String majorVersion =  AppConfig.getVersion().split("\\.")[0];
		public String subVersion = AppConfig.getVersion().split("\\.")[1];
		public String minVersion = AppConfig.getVersion().split("\\.")[2];
	}
	
	public static class Response extends BaseResponse {
		public String productId;
		public String status;
		public String clientOS;
		public String type;
		public String versionInfo;
		public String downloadPath;
		public String md5;
		public String majorVersion;
		public String subVersion;
		public String minVersion;
		
		/**
		 * Always reports success. status is exposed as the error code and the message is always
		 * "".
		 */
		@Override
		public boolean hasError() {
			return false;
		}

		@Override
		public String getErrorCode() {
			return status;
		}

		@Override
		public String getErrorMsg() {
			return "";
		}
	}
}
