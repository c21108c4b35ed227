/*
 * Abstract request base that adds one public JSON object field, null until a subclass or caller
 * assigns it.
 */
package com.chinaums.jnsmartcity.net.dyaction.opensdk;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.net.base.NormalRequestData;

/**
 * 开放平台请求：业务数据直接是一个 JSON 对象，原样放进 bizData
 */
public abstract class OpenNormalRequest extends NormalRequestData {
    public JSONObject requestJsonObj;
}
