/*
 * Beans for the v1 user/cp/securityquestion/query action: the request carries loginName and the
 * response returns the questions as a list of strings.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

import java.util.List;

public class QuerySecurityQuestionAction {
    public static class QuerySecurityQuestionRequest extends NormalActVerRequest {
        public QuerySecurityQuestionRequest() {}

        @SerializedName("loginName")
        public String loginName;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/securityquestion/query";
        }
    }

    public static class QuerySecurityQuestionResponse extends NormalBaseResponse {

        public QuerySecurityQuestionResponse() {}

        /**
         * Null if the response has no questions key; callers should not assume an empty list.
         */
        @SerializedName("questions")
        public List<String> questions;
    }
}
