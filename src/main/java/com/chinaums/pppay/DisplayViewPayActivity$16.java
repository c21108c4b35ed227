/*
 * Callback for the keypad random-key request sent after a card is removed. On success it passes
 * the reply's keyId and a false flag to DisplayViewPayActivity.access$5600.
 */
package com.chinaums.pppay;

import android.content.Context;

import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;

/*获取随机码CallBack类*/
final class DisplayViewPayActivity$16 extends NetCallback {
    final DisplayViewPayActivity activity;
    /**
     * Always false, set once in the constructor.
     */
    final boolean flag;
    DisplayViewPayActivity$16(DisplayViewPayActivity displayviewpayactivity) {
        super();
        activity = displayviewpayactivity;
        flag = false;
    }

    public final void onSuccess(Context context, com.chinaums.pppay.net.base.BaseResponse action) {
        GetRandomKeyAction.Response response = (GetRandomKeyAction.Response) action;
        String keyId = response.keyId;
        String keyData = response.keyData;
        DisplayViewPayActivity.access$5600(activity, keyId, flag);
    }

}
