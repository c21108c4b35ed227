/*
 * Defines the ID-card comparison call. The request sends a Base64 picture, a query serial number,
 * a name and an ID number to face-recognition/match-id-card-and-pic, version v1. The response
 * returns a score, a threshold and the query serial number, all as strings.
 */
package com.chinaums.face.sdk.action;

import com.chinaums.opensdk.net.base.NormalActVerRequest;
import com.chinaums.opensdk.net.base.NormalBaseResponse;

/**
 * 身份证人脸比对 face-recognition/match-id-card-and-pic
 */

public class FaceRecAction {

    public static class Request extends NormalActVerRequest {

        // base64String 图片数据
        public String pic;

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
            return "face-recognition/match-id-card-and-pic";
        }
    }

    public static class Response extends NormalBaseResponse{


        //分数
        public String score;

        //阈值
        public String threshold;

        //查询流水号
        public String queryId;
    }

}
