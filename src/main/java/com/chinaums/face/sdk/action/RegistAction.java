package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 接入方注册 face-recognition/regist
 */

public class RegistAction {

    /**
     * Request for face-recognition/regist, version v1. signature is the Base64 HMAC-SHA256 of
     * appId + timestamp + nonce under the caller's secret.
     */
    public static class Request extends NormalActVerRequest {

        //时间戳
        public String timestamp;

        //随机数
        public String nonce;

        //签名
        public String signature;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/regist";
        }
    }

    public static class Response extends NormalBaseResponse {

    }

}
