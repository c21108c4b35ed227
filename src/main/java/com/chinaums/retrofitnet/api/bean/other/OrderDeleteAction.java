/*
 * Request bean naming one bill by billNo for deletion. The response adds no fields, so the outcome
 * can only be judged from BaseResponse.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 删除账单
 */
public class OrderDeleteAction {

    public static class Request extends BaseRequest {
        private String billNo;

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }
    }

    public static class Response extends BaseResponse {
    }
}
