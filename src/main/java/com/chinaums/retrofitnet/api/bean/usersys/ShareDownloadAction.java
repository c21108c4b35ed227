/*
 * Requests share and download information. The request carries a phone, an app type letter and an
 * app version. The response wraps a UrlInfo under a data field that holds the download links and
 * an invite code. UrlInfo is nested in the action class rather than in Response, so other code can
 * name it as ShareDownloadAction.UrlInfo.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 分享下载
 */
public class ShareDownloadAction {

    /**
     * {
     * "appPhone": "11",
     * "appType": "P",
     * "appVersion": "1.0.0"
     * }
     */
    public static class Request extends BaseRequest {

        private String appPhone;
        /**
         * P—安卓
         * I—ios
         * W—微信
         */
        private String appType;
        /**
         * app版本号
         */
        private String appVersion;

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppType() {
            return appType;
        }

        public String getAppPhone() {
            return appPhone;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public void setAppPhone(String appPhone) {
            this.appPhone = appPhone;
        }
    }

    /**
     * {
     * "code": "0",
     * "message": "处理成功!",
     * "data": {
     * "iphoneUrl": "",
     * "androidPhoneUrl": "...",
     * "inviteCode": "..."
     * }
     * }
     */
    public static class Response extends BaseResponse {

        /**
         * The payload sits under the data key, so callers go through getData() before reading any
         * link. It stays null until setData runs.
         */
        private UrlInfo data;

        public UrlInfo getData() {
            return data;
        }

        public void setData(UrlInfo data) {
            this.data = data;
        }
    }

    /**
     * Holds the links and invite code returned inside Response.data. In the sample above, the
     * iPhone link is empty while the Android link and invite code are filled.
     */
    public static class UrlInfo {

        private String iphoneUrl;
        private String androidPhoneUrl;
        private String inviteCode;

        public String getInviteCode() {
            return inviteCode;
        }

        public String getAndroidPhoneUrl() {
            return androidPhoneUrl;
        }

        public void setAndroidPhoneUrl(String androidPhoneUrl) {
            this.androidPhoneUrl = androidPhoneUrl;
        }
    }
}
