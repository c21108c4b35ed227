/*
 * Builds the JSON body sent to the gateway from an app id, business data and environment data,
 * serialized by fastjson. setEnvData has to run before serialization to fill envData, and it
 * merges process-wide values from OpenDelegateManager and OpenEnv into whatever env data the
 * caller passes. toJsonString stores its output in _rawJson, which is kept out of the serialized
 * JSON, and toString reuses that stored string.
 */
package com.chinaums.opensdk.net.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.manager.OpenDelegateManager;
import com.chinaums.opensdk.net.action.model.EnvDataBean;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.util.BeanConverter;
import com.chinaums.opensdk.util.StringUtil2;

/**
 * 网关的请求对象
 */
public class APIPortalRequest {
    private String appId;
    private JSONObject bizData;
    private JSONObject envData;
    @JSONField(serialize = false)
    private String _rawJson;
    private final String DYNAMIC_OPERATION = "dynamicOperation";

    public String getAppId() {
        return appId;
    }

    public JSONObject getBizData() {
        return bizData;
    }

    public JSONObject getEnvData() {
        return envData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBizData(JSONObject bizData) {
        this.bizData = bizData;
    }

    /**
     * Builds an EnvDataBean and converts it to JSON. A non-empty dynamicOperation wins over the
     * OpenEnv backend environment because it is assigned second. A non-empty envDataObj is kept
     * and mutated: putAll makes the generated keys overwrite equal keys, and that same object
     * becomes envData. A null or empty envDataObj is replaced by the generated object alone.
     */
    public void setEnvData(JSONObject envDataObj, String dynamicOperation) {
        // 补充环境信息数据
        EnvDataBean envDataBean = new EnvDataBean();
        envDataBean.appName = OpenDelegateManager.getProcessDelegate().getClient().getAppName();
        if (StringUtil2.isNotEmpty((CharSequence) OpenEnv.getBackendEnvironment())) {
            envDataBean.backendEnvironment = OpenEnv.getBackendEnvironment();
        }
        if (StringUtil2.isNotEmpty((CharSequence) dynamicOperation)) {
            envDataBean.backendEnvironment = dynamicOperation;
        }
        ExternalSession externalSession = OpenDelegateManager.getProcessDelegate().getExternalSessionBean();
        // 如果externalSession数据不为空而且签名字段不为空的情况下，设置externalSession
        if (null != externalSession && StringUtil2.isNotEmpty(externalSession.signature)) {
            envDataBean.externalSession = externalSession;
        }
        JSONObject envObjExist = envDataObj;
        if (null != envDataObj && envDataObj.size() > 0) {
            this.envData = BeanConverter.toJsonObject(envDataBean);
            envObjExist.putAll(this.envData);
        } else {
            envObjExist = BeanConverter.toJsonObject(envDataBean);
        }
        this.envData = envObjExist;
    }

    /**
     * 获取 JSON字符串
     */
    public String toJsonString() {
        _rawJson = JSON.toJSONString(this);
        return _rawJson;
    }

    @Override
    public String toString() {
        // Serializes only when nothing is stored yet. Otherwise it returns the string from the
        // last toJsonString call, so field changes made after that call show up only once
        // toJsonString runs again.
        if (_rawJson == null) {
            toJsonString();
        }
        return _rawJson;
    }
}
