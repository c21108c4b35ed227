/*
 * Request bean describing an area and a client by id, type and version, used to ask for a list of
 * businesses. Its response declares no fields of its own.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 业务展示列表
 */
public class DisplayBizListAction {

    public static class Request extends BaseRequest {
        private String areaCode;
        private String clientId;
        /**
         * Client type and version are free strings. Nothing here fills them from the running app,
         * so the caller must set them.
         */
        private String clientType;
        private String clientVersion;

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public String getClientVersion() {
            return clientVersion;
        }

        public void setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
        }
    }

    public static class Response extends BaseResponse {
    }
}
