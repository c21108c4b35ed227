/*
 * Defines the bind-face call: the request sends a Base64 picture, a temporary image token and the
 * user's in-app ID to face-recognition/bind-face, version v1. The response adds no fields to its
 * base class.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 用户绑定人脸 face-recognition/bind-face
 *
 */

public class BindFaceAction {

    public static class Request extends NormalActVerRequest {

        // Base64字符串
        public String pic;

        //图片的唯一临时凭证
        public String token;


        //当前用户在接入APP中的唯一ID
        public String appCustomerId;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "face-recognition/bind-face";
        }
    }

    public static class Response extends NormalBaseResponse{

    }

}
