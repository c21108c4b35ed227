package com.chinaums.pppay.net.base;

import android.content.Context;

import com.chinaums.pppay.R;
import com.chinaums.pppay.util.Common;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A request to the front server. Its public fields are the JSON body (null fields are left out); the
 * function code goes into the message header (see MessagePacker).
 */
public abstract class BaseRequest2 {
    /** the client's risk information (JSON), filled in just before sending */
    public String riskInfo;
    /** the user's customer number (usrsysid), where the request names one */
    public String customerId;
    /** the merchant number of the bill, where the request names one */
    public String billsMID;

    public abstract String getFunctionCode();

    /** a request can be sent once it has a function code */
    public boolean validate() {
        String functionCode = getFunctionCode();
        return functionCode != null && functionCode.length() > 0;
    }

    /** the loading texts while sending, waiting and receiving */
    public int[] getRequestingMsg() {
        return new int[]{R.string.ppplugin_requesting_sending, R.string.ppplugin_requesting_waiting,
                R.string.ppplugin_requesting_receiving};
    }

    /** the device id the requests identify this phone by */
    public String getDeviceId(Context context) {
        return Common.getDeviceId(context);
    }

    public String buildRiskInfo(Map<String, String> source) {
        return new Gson().toJson(source);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
