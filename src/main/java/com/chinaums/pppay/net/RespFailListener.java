package com.chinaums.pppay.net;

import android.content.Context;

import com.chinaums.pppay.net.base.BaseResponse;

/**
 * A quiet listener for a background request: the reply goes to handleNonSuccess, failures and timeouts show
 * nothing.
 */
public abstract class RespFailListener implements ResponseListener2 {
    public abstract void handleNonSuccess(ActionResponse resp);

    @Override
    public void onSuccess(Context context, BaseResponse response) {
        handleNonSuccess(response);
    }

    @Override
    public void onError(Context context, String errCode, String errMsg, BaseResponse response) {
    }

    @Override
    public void onTimeout(Context context) {
    }
}
