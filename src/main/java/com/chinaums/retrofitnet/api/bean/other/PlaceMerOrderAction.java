/*
 * Request bean for placing a merchant order, carrying a merchant-side user id, the mid and tid
 * values, and a free-text remark. Its response declares no fields of its own.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * B扫C下单
 */
public class PlaceMerOrderAction {

    public static class Request extends BaseRequest {
        private String merchantUserId;
        private String mid;
        private String tid;
        /**
         * remark stays null unless set, and the bean applies no length or content check to it.
         */
        private String remark;

        public String getMerchantUserId() {
            return merchantUserId;
        }

        public void setMerchantUserId(String merchantUserId) {
            this.merchantUserId = merchantUserId;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public static class Response extends BaseResponse {
    }
}
