/*
 * Beans for the v1 multi-message action: the request uses the same paging, biz and boxId fields as
 * MessageBizListRequest, and the response returns push message plans with their count.
 */
package com.dorsaza.opensdk.net.action;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorsaza.opensdk.net.action.model.PushMessagePlan;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class MultiMessageBizListAction {

    public static class MultiMessageBizListRequest extends NormalActVerRequest {

        public String msgNo;
        public String pageNum;
        public String curPage;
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
            // The only action URI in these files that begins with a slash.
            return "/bizlist/msgplanlist/query/bybizcode";
        }
    }

    public static class MultiMessageBizListResponse extends NormalBaseResponse {
        /**
         * An int, unlike the string counts in the other message responses, so it defaults to 0
         * when absent.
         */
        public int msgPlanCount;
        public List<PushMessagePlan> msgPushs;
    }

}
