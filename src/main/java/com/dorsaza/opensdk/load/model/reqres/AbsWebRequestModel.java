/*
 * Base for request models. The request is stored before initByRequest runs, so a subclass can call
 * getRequest there, but its own field initializers have not run yet.
 */
package com.dorsaza.opensdk.load.model.reqres;

import com.alibaba.fastjson.JSONObject;

/**
 * 页面请求的模型：构造时由请求 JSON（info、data 两部分）读出各字段
 */
public abstract class AbsWebRequestModel {

    private final JSONObject request;

    public AbsWebRequestModel(JSONObject request) {
        this.request = request;
        initByRequest();
    }

    public JSONObject getRequest() {
        return request;
    }

    protected abstract void initByRequest();
}
