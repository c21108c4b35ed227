package com.chinaums.jnsmartcity.net.okgoframe;

import android.content.Context;
import android.os.Bundle;

import com.chinaums.jnsmartcity.net.base.IRequest;
import com.chinaums.jnsmartcity.net.base.IRequestCallback;

public class ServerAPI {

    public static void unifyPayNearField(Context context, Bundle bundle) {
        if (bundle == null)
            return;
    }

    //
    // 商家服务调用
    //
    public static void umsRequest(Context context, IRequest req, boolean isShowDialog, IRequestCallback callback) {
        String logName = "银商服务请求：";
        // Only requests that also implement IServerRequestDes get their description added to the
        // log name.
        if(req instanceof IServerRequestDes)
            logName = logName + ((IServerRequestDes)req).getRequestDes();
        ServerAPIConfig.logRequestName(logName);

        // Null host and action code make the gateway URL come from the request's own action code;
        // the loading dialog flag is passed through from the caller.
        ServerAPIConfig.serverRequestCommonSessionAPI(context, req, null, null, callback, isShowDialog);
    }

}
