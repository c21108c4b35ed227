/*
 * Reports a payment result for a QR code by qrNo and a response code, both null until set. The
 * Response adds nothing to BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.buspay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class NotifyPayResultAction {
    public static class Request extends BaseRequest {
        private String qrNo;
        /**
         * Sent exactly as given; this class does not check its value.
         */
        private String respCode;

        public String getQrNo() {
            return qrNo;
        }

        public void setQrNo(String qrNo) {
            this.qrNo = qrNo;
        }

        public String getRespCode() {
            return respCode;
        }

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }


    }

    public static class Response extends BaseResponse {

    }
}
