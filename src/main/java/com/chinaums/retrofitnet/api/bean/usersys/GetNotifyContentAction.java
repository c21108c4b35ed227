/*
 * The request has no fields of its own. The response carries a data list of NotifyContent entries.
 * Both the list and each entry are Serializable, so the whole list can be passed on as one value.
 */
package com.chinaums.retrofitnet.api.bean.usersys;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页滚动公告
 */
public class GetNotifyContentAction {

    public static class Request extends BaseRequest {
    }

    public static class Response extends BaseResponse {
        /**
         * Null when the response had no data; an empty list means there is nothing to show.
         */
        private ArrayList<NotifyContent> data;

        public ArrayList<NotifyContent> getData() {
            return data;
        }

        public void setData(ArrayList<NotifyContent> data) {
            this.data = data;
        }
    }

    /**
     * 一条公告：文字与点击打开的页面地址
     */
    public static class NotifyContent implements Serializable {
        private String notifyContent;
        /**
         * Used as given, with no check that it is a well-formed address. A blank value therefore
         * reaches whoever opens it.
         */
        private String contentUrl;

        public String getNotifyContent() {
            return notifyContent;
        }

        public void setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }
    }
}
