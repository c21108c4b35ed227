/*
 * Beans for the v1 bizlist/msglist/query action: the request pages by msgNo, pageNum and curPage,
 * and the response returns those paging values with msgCount and a list of MessageInfo.
 */
package com.dorsaza.opensdk.net.action;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorsaza.opensdk.net.action.model.MessageInfo;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class MessageBizAction {
    public static class MessageBizRequest extends NormalActVerRequest {
        public String msgNo;
        public String pageNum;
        public String curPage;

        @Override
        @JSONField(serialize = false)
        public String getActionVersion() {
            return "v1";
        }

        @Override
        @JSONField(serialize = false)
        public String getActionUri() {
            return "bizlist/msglist/query";
        }
    }

    public static class MessageBizResponse extends NormalBaseResponse {
        /**
         * Count and paging values arrive as strings, not numbers.
         */
        public String msgCount;
        public String pageNum;
        public String curPage;
        public List<MessageInfo> msgs;
    }
}
