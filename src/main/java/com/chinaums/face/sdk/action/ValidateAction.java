/*
 * Request and response for checking a name against an ID card number. The request carries the
 * serial number, name and number, and its two overrides give the action version and endpoint path.
 * The response returns the serial number.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 姓名身份证号核验 face-recognition/match-id-card-and-name
 */

public class ValidateAction {

    public static class Request extends NormalActVerRequest {

        //查询流水号
        public String queryId;

        //身份证姓名
        public String name;

        //身份证号码
        public String certNo;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/match-id-card-and-name";
        }
    }

    public static class Response extends NormalBaseResponse {

        //查询流水号
        public String queryId;
    }

}
