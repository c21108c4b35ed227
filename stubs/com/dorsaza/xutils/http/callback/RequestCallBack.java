// Stand-in for the xUtils 2.x HTTP API (own-prefixed copy, not served by any registry): the request
// callback, always called on the main thread.
package com.dorsaza.xutils.http.callback;

import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
