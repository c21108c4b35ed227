/*
 * Holds process-wide environment values in one lazily created singleton: a persisted numeric uuid,
 * the host client's id, type and version, and a network user agent. The static getters read
 * whatever init last stored, so they return null before init runs or after destroy. init must fill
 * the uuid, then the client info, then the user agent, because the user agent is built from the
 * client info.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;
import android.webkit.WebView;

import com.chinaums.opensdk.util.LogUtil2;
import com.chinaums.opensdk.util.StringUtil2;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 环境管理类.uuid userAgent
 * 
 */
public class OpenEnvManager implements IOpenManager {
	private static OpenEnvManager instance;
	private static final String UUID = "uuid";
	private static final int UUIDLENGTH = 32;
	private String uuid;
	private String userAgent;
	private IOpenClientInfo clientInfo;

	private OpenEnvManager() {
	}

	public static IOpenClientInfo getClientInfo() {
		return getInstance().clientInfo;
	}

	/**
	 * Reads the client from the process delegate; any exception is logged and null is returned,
	 * which later leaves the user agent null too.
	 */
	private IOpenClientInfo getClientInfo(Context c) {
		try {
			final String clientId = OpenDelegateManager.getProcessDelegate()
					.getClient().getSysCode();
			final String clientType = OpenDelegateManager.getProcessDelegate()
					.getClient().getType().toString();
			final String clientVersion = OpenDelegateManager
					.getProcessDelegate().getClient().getVersion();
			return new IOpenClientInfo() {

				@Override
				public String getClientVersion() {
					return clientVersion;
				}

				@Override
				public String getClientType() {
					return clientType;
				}

				@Override
				public String getClientId() {
					return clientId;
				}
			};
		} catch (Exception e) {
			LogUtil2.logError("", e);
		}
		return null;
	}

	public static synchronized OpenEnvManager getInstance() {
		if (instance == null) {
			instance = new OpenEnvManager();
		}
		return instance;
	}

	public static String getNetUserAgent() {
		return getInstance().userAgent;
	}

	/**
	 * 获得userAgent
	 */
	private String getUserAgent(Context ctx) {
		String result = null;
		WebView dummy = null;
		try {
			StringBuilder sb = new StringBuilder();
			dummy = new WebView(ctx);
			// A temporary WebView is created only to read the platform's default user agent
			// string; the finally block destroys it.
			String ua = dummy.getSettings().getUserAgentString();
			if (!StringUtil2.isEmpty(ua)) {
				// Gives, for example, "<default UA> UmsOpenCore/1.0.0 id/type/version"; a null
				// clientInfo throws here, and the catch then leaves the result null.
				sb.append(ua).append(" ").append("UmsOpenCore/1.0.0")
						.append(" ").append(clientInfo.getClientId()).append("/")
						.append(clientInfo.getClientType()).append("/")
						.append(clientInfo.getClientVersion());
				result = sb.toString();
			}
		} catch (Exception e) {
			LogUtil2.logError("", e);
		} finally {
			if (dummy != null) {
				try {
					dummy.destroy();
				} catch (Exception e) {
					LogUtil2.logError("", e);
				}
			}
		}
		return result;
	}

	public static String getUuid() {
		return getInstance().uuid;
	}

	private String getUuid(Context c) {
		// Reusing the stored value keeps the uuid stable across launches; 32 random digits are
		// generated and saved only when it is missing or empty.
		String uuid = OpenHistoryDataManager.getHistoryStringData(UUID, null);
		if (StringUtil2.isEmpty(uuid)) {
			uuid = RandomStringUtils.randomNumeric(UUIDLENGTH);
			OpenHistoryDataManager.setHistoryData(UUID, uuid);
		}
		return uuid;
	}

	@Override
	public void destroy() {
		userAgent = null;
		uuid = null;
		clientInfo = null;
		// Clearing the instance makes the next getInstance create a fresh object, which needs init
		// again.
		instance = null;
	}

	@Override
	public void init(Context c) {
		// The order is required because getUserAgent reads clientInfo.
		uuid = getUuid(c);
		clientInfo = getClientInfo(c);
		userAgent = getUserAgent(c);
	}
}
