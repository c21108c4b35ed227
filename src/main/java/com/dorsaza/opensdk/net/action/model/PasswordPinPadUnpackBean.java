/*
 * Adds a JSON array of fields to the DynamicOperationBean data, read and written through its
 * accessors.
 */
package com.dorsaza.opensdk.net.action.model;

import com.alibaba.fastjson.JSONArray;

public class PasswordPinPadUnpackBean extends DynamicOperationBean {
	private JSONArray fields;

	public JSONArray getFields() {
		return fields;
	}
	public void setFields(JSONArray fields) {
		this.fields = fields;
	}
}
