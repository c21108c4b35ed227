/*
 * Declares an empty request and a reply that holds the current time in milliseconds, built on a
 * different base request and response pair from the other actions.
 */
package com.chinaums.jnsmartcity.net.action;

import com.chinaums.retrofitnet.api.bean.base.BaseRequest;
import com.chinaums.smartcity.commonlib.retrofitnet.base.BaseResponse;

public class GetCurrentTimeAction {
    public static class Request extends BaseRequest {

    }

    public static class Response extends BaseResponse {

        /**
         * Kept as text, so callers must parse it themselves; it is null until something sets it.
         */
        private String currentTimeMillis;

        public String getCurrentTimeMillis() {
            return currentTimeMillis;
        }

        public void setCurrentTimeMillis(String currentTimeMillis) {
            this.currentTimeMillis = currentTimeMillis;
        }
    }
}
