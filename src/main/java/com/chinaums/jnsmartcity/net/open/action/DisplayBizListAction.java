/*
 * Describes one open-platform action. Request carries a box id, area code and location and maps to
 * version v1 of the by-area business list query path. Response exposes the returned biz and ads
 * strings through IDisplayBizListResponse.
 */
package com.chinaums.jnsmartcity.net.open.action;

import com.chinaums.jnsmartcity.net.action.model.AreaLocation;
import com.dorsaza.opensdk.manager.OpenDelegateDefined;
import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.NormalBaseResponse;

public class DisplayBizListAction {
    public static class Request extends NormalActVerRequest {
        public String boxId;
        public String areaCode;
        public AreaLocation areaLocation;

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "bizlist/bizlist/query/byareacontainsnational";
        }
    }

    /**
     * Both getters return the fields exactly as deserialized, without further parsing.
     */
    public static class Response extends NormalBaseResponse implements OpenDelegateDefined.IDisplayBizListResponse {
        public String biz;
        public String ads;

        @Override
        public String getBiz() {
            return biz;
        }

        @Override
        public String getAds() {
            return ads;
        }
    }
}
