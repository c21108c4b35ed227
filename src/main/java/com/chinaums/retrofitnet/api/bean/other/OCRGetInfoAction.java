/*
 * Request bean carrying a user id, two photo strings for the front and back images, and an upload
 * flag. It is paired with a response bean that declares no fields.
 */
package com.chinaums.retrofitnet.api.bean.other;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

/**
 * 身份证照片识别并上传
 */
public class OCRGetInfoAction {

    public static class Request extends BaseRequest {
        private String userId;
        /**
         * The photos are Strings, so any image data must already be in text form before it is set.
         * The bean does no encoding or conversion.
         */
        private String frontPhoto;
        private String backPhoto;
        private String uploadFlag;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFrontPhoto() {
            return frontPhoto;
        }

        public void setFrontPhoto(String frontPhoto) {
            this.frontPhoto = frontPhoto;
        }

        public String getBackPhoto() {
            return backPhoto;
        }

        public void setBackPhoto(String backPhoto) {
            this.backPhoto = backPhoto;
        }

        public String getUploadFlag() {
            return uploadFlag;
        }

        public void setUploadFlag(String uploadFlag) {
            this.uploadFlag = uploadFlag;
        }
    }

    public static class Response extends BaseResponse {
    }
}
