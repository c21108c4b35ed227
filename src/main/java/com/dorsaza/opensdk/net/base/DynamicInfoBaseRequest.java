/*
 * Abstract request holding raw body, header and path strings, plus a Context that stays null until
 * set.
 */
package com.dorsaza.opensdk.net.base;

import android.content.Context;

/**
 * 
 * 版本信息等的接口
 */
public abstract class DynamicInfoBaseRequest extends BaseRequest {
	public String dataBody;
	public String dataHeader;
	public String webPath;
	public String datajsbody;
	public String param;
	public Context mContext = null;

}
