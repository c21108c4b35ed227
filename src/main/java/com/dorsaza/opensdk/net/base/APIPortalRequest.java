/*
 * Builds a request from appId, bizData and envData and serializes it with fastjson. setEnvData is
 * the only method that fills envData, so it must run before serializing. toJsonString caches its
 * output and toString reuses that cache, so call toJsonString again after any setter, or toString
 * returns the old text.
 */
package com.dorsaza.opensdk.net.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dorsaza.opensdk.cons.OpenEnv;
import com.dorsaza.opensdk.manager.OpenDelegateManager;
import com.dorsaza.opensdk.net.action.model.EnvDataBean;
import com.dorsaza.opensdk.net.action.model.ExternalSession;
import com.dorsaza.opensdk.util.JsonUtils;
import com.dorsaza.opensdk.util.UmsStringUtils;

/**
 * 
 * 新平台抽象请求
 */
public class APIPortalRequest {
	private final String DYNAMIC_OPERATION = "dynamicOperation";
	
	private String appId;
	private JSONObject bizData;
	private JSONObject envData;
	/**
	 * Left out of the JSON so the cached text is never nested inside itself.
	 */
	@JSONField(serialize = false)
	private String _rawJson;
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public JSONObject getBizData() {
		return bizData;
	}
	public void setBizData(JSONObject bizData) {
		this.bizData = bizData;
	}
	public JSONObject getEnvData() {
		return envData;
	}
	public void setEnvData(JSONObject envDataFromRequest,String baseBackendEnv) throws Exception {
		EnvDataBean bean = new EnvDataBean();
		bean.appName = OpenDelegateManager.getProcessDelegate().getClient().getAppName();
		//先取OpenEnv中的值，参数有值时以参数为准
		if(UmsStringUtils.isNotBlank(OpenEnv.getBackendEnvironment())){
			bean.backendEnvironment = OpenEnv.getBackendEnvironment();
		}
		// Applied second, so a non-blank argument overrides the OpenEnv value, e.g. OpenEnv holds
		// one value, the argument another, and the argument is kept.
		if(UmsStringUtils.isNotBlank(baseBackendEnv)){
			bean.backendEnvironment = baseBackendEnv;
		}
		ExternalSession externalSession = OpenDelegateManager.getProcessDelegate().getExternalSessionBean();
		// The external session is attached only when it carries a signature.
		if(externalSession!=null&&UmsStringUtils.hasValue(externalSession.signature)){
			bean.externalSession = externalSession;
		}
		if(envDataFromRequest!=null&&envDataFromRequest.size()>0){
			envData = JsonUtils.convert2Json(bean);
			// Bean keys overwrite request keys of the same name while other request keys stay; the
			// caller's object is changed in place and becomes envData.
			envDataFromRequest.putAll(envData);
			envData = envDataFromRequest;
		}else{
			envData = JsonUtils.convert2Json(bean);
		}
	}
	
	public String toJsonString() {
		_rawJson = JSON.toJSONString(this);
		return _rawJson;
	}
	
	@Override
	public String toString(){
		return _rawJson==null?toJsonString():_rawJson;
	}
}
