/*
 * Asks for the result of a scanned-code payment by transaction number; the response's data holds
 * the original response code and message for that payment.
 */
package com.chinaums.jnsmartcity.net.action.scanpay;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BasicResponse;

/**
 * <p>
 * C扫B结果查询
 */

public class ScanPayQueryResultAction {

    public static class Request extends BaseRequest {
        public String txnNo;
    }

    public static class Response extends BasicResponse {


        public DataBean data;

        public static class DataBean {

            public String origRespMsg;
            public String origRespCode;

        }
    }


}
