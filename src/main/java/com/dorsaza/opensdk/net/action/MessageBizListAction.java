/*
 * Beans for the v1 bizlist/msglist/query/bybizcode action: the request adds biz and boxId to the
 * usual msgNo, pageNum and curPage paging fields, and the response returns msgCount and a
 * MessageInfo list.
 */
package com.dorsaza.opensdk.net.action;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorsaza.opensdk.net.action.model.MessageInfo;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class MessageBizListAction {

    public static class MessageBizListRequest extends NormalActVerRequest {

        public String msgNo;
        public String pageNum;
        public String curPage;
        /**
         * biz is filled by UmsConnectionActionManager.getGraphicMessage; boxId is left null by it.
         */
        public String biz;
        public String boxId;

        @Override
        @JSONField(serialize = false)
        public String getActionVersion() {
            return "v1";
        }

        @Override
        @JSONField(serialize = false)
        public String getActionUri() {
            return "bizlist/msglist/query/bybizcode";
        }
    }

    public static class MessageBizListResponse extends NormalBaseResponse {
        /**
         * msgCount is a string here, while MultiMessageBizListResponse uses an int count.
         */
        public String msgCount;
        public List<MessageInfo> msgs;
    }

}
