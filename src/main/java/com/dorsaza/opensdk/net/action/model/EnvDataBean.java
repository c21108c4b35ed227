/*
 * Carries the environment fields that APIPortalRequest.setEnvData fills and turns into envData
 * JSON; dynamicOperation sits behind a getter and setter while the rest are public.
 */
package com.dorsaza.opensdk.net.action.model;

import com.alibaba.fastjson.JSONArray;

public class EnvDataBean {
	public String appName;//统付通标识
	public String backendEnvironment;//后台环境
	public ExternalSession externalSession;//外部登录信息
	private JSONArray dynamicOperation;
	public EnvDataBean(){
	}
	public JSONArray getDynamicOperation() {
		return dynamicOperation;
	}
	public void setDynamicOperation(JSONArray dynamicOperation) {
		this.dynamicOperation = dynamicOperation;
	}
}
