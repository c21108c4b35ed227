/*
 * Request and response for looking up an earlier result by its serial number. The request adds the
 * serial number and the item to query, and its two overrides give the action version and endpoint
 * path. The response returns the serial number.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 按流水号查询结果 face-recognition/query。queryItem 为 matchIdCardAndName 或 matchIdCardAndPic，
 * 后者的应答按 FaceRecAction.Response 解析。
 */

public class QueryAction {

    public static class Request extends NormalActVerRequest {

        //查询流水号
        public String queryId;

        //查询项
        public String queryItem;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/query";
        }
    }

    public static class Response extends NormalBaseResponse {

        //查询流水号
        public String queryId;
    }

}
