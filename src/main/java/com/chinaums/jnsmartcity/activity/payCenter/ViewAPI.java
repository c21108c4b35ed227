/*
 * Static helpers that report a payment outcome to the callback registered with ExtPPLAPI and then
 * close the given activity. Success passes code 10010 and failure passes 10012, each with the
 * message under "error_Info". The callback is cleared after one report, so later calls only finish
 * the activity until a new callback is set.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Activity;
import android.os.Bundle;

import com.galdara.netconnect.para.Parameter3;
import com.galdara.paypluginlib.extInterface.ExtPPLAPI;

public class ViewAPI {

    private static final Parameter3<String> PARA_APPID = new Parameter3<>(
            "YOUR_APP_ID_1",
            "YOUR_APP_ID_2",
            "YOUR_APP_ID_2"
    );

    private static final Parameter3<String> PARA_KEY= new Parameter3<>(
            "YOUR_KEY_1",
            "YOUR_KEY_2",
            "YOUR_KEY_2"
    );


    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ViewAPI() {
    }

/**向原生api返回成功结果*/
public static void postSuccessRecall( String errorMsg,Activity context) {
    if (ExtPPLAPI.getPayResultRecall() != null) {
        Bundle data = new Bundle();
        data.putString("error_Info",errorMsg);
        ExtPPLAPI.getPayResultRecall().commonResult(10010,data);
        ExtPPLAPI.setPayResultRecall(null);
    }
    // The activity is finished even when no callback was registered; a null activity is skipped.
    if (context != null && context instanceof Activity) {
        context.finish();
    }
}
    /**向原生api返回失败结果*/
    public static void postErrorRecall( String errorMsg,Activity context) {
        if (ExtPPLAPI.getPayResultRecall() != null) {
            Bundle data = new Bundle();
            data.putString("error_Info",errorMsg);
            ExtPPLAPI.getPayResultRecall().commonResult(10012,data);
            ExtPPLAPI.setPayResultRecall(null);
        }
        if (context != null && context instanceof Activity) {
            context.finish();
        }
    }


}
