/*
 * Beans for the v1 mobile/generic/info action: the request carries account and track data with a
 * fixed msgType, and the response, built on PayBaseResponse rather than NormalBaseResponse,
 * returns card and bank details.
 */
package com.dorsaza.opensdk.net.action;

import com.dorsaza.opensdk.net.base.NormalActVerRequest;
import com.dorsaza.opensdk.net.base.PayBaseResponse;

public class QueryBankCardAction {
    
    public static class QueryBankCardRequest extends NormalActVerRequest {
        public String boxId;
        public String msgType;
        public String account;
        public String trackKsn;
        public String track2DataKsn;
        public String track2;
        
        public QueryBankCardRequest(){
            // Set for every new request; a caller may still overwrite it after construction.
            msgType = "71000018";
        }

        @Override
        public String getActionVersion() {
            return "v1";
        }

        @Override
        public String getActionUri() {
            return "mobile/generic/info";
        }
    }
    
    public static class QueryBankCardResponse extends PayBaseResponse {
        public String account;
        public String bankName;
        public String bankCode;
        public String memo;
        public String cardType;
    }
    
}
