/*
 * Lazily created singleton that passes file downloads to the shared HTTP client from AppSession.
 */
package com.dorsaza.openaccount.Base;

import com.dorsaza.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 文件下载
 */
public class HttpHelper {
    private static HttpHelper instance;

    private HttpHelper() {
    }

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * 把 url 下载到 target（覆盖已有文件）
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        // The client comes from AppSession.getHttpUtils, which creates it on first use.
        AppSession.getHttpUtils().download(url, target, callBack);
    }
}
