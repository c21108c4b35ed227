/*
 * Beans for the v1 user/cp/portrait/query action: the request has no fields of its own and the
 * response carries portraitUrl.
 */
package com.dorsaza.opensdk.net.action;

import com.google.gson.annotations.SerializedName;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class QueryPortraitAction {
    public static class QueryPortraitRequest extends NormalActVerRequest {
        public QueryPortraitRequest() {}

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "user/cp/portrait/query";
        }
    }

    public static class QueryPortraitResponse extends NormalBaseResponse {

        public QueryPortraitResponse() {}

        /**
         * Gson reads the JSON key portraitUrl into this field regardless of its Java name.
         */
        @SerializedName("portraitUrl")
        public String portraitUrl;
    }
}
