/*
 * Defines the extended 1:N identify call: the request sends a Base64 picture and the user's in-app
 * ID to face-recognition/match-identify, version v1, and the response returns an image token.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 1:N人脸识别扩展 face-recognition/match-identify
 */

public class IdentifyMatchFaceAction {

    public static class Request extends NormalActVerRequest {

        // base64String 图片数据
        public String pic;

        //当前用户在接入APP中的唯一ID
        public String appCustomerId;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/match-identify";
        }
    }

    public static class Response extends NormalBaseResponse{

        //图片token
        public String token;
    }

}
