/*
 * Carries the card type and card number needed to unbind a card, with a response that adds nothing
 * to BaseResponse. Both fields are marked required in their notes yet start null, so callers must
 * set both before sending.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 解绑一卡通接口
 */
public class UnBindVirtualCardAction {

    /**
     * Uses the same identifying pair as the bind request, without password or propJson.
     */
    public static class Request extends BaseRequest {

        /**
         * 必填
         * 卡类型
         */
        private String vcardType;
        /**
         * 必填
         * 解绑的卡号
         */
        private String vcardNo;

        public String getVcardType() {
            return vcardType;
        }

        public void setVcardType(String vcardType) {
            this.vcardType = vcardType;
        }

        public String getVcardNo() {
            return vcardNo;
        }

        public void setVcardNo(String vcardNo) {
            this.vcardNo = vcardNo;
        }
    }

    public static class Response extends BaseResponse {

    }
}
