/*
 * Defines the 1:N identify call: the request sends only a Base64 picture to
 * face-recognition/identify, version v1, and the response returns a temporary image token.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 1:N人脸识别 face-recognition/identify
 */

public class IdentifyFaceAction {

    public static class Request extends NormalActVerRequest {

        // base64String 图片数据
        public String pic;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/identify";
        }
    }

    public static class Response extends NormalBaseResponse{

        //图片的唯一临时凭证
        public String token;
    }

}
