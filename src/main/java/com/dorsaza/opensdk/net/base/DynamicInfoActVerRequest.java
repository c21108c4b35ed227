/*
 * Dynamic-info request that gets its action code by passing itself to UmsNetRequestUtils.
 */
package com.dorsaza.opensdk.net.base;

import com.dorsaza.opensdk.util.UmsNetRequestUtils;

public abstract class DynamicInfoActVerRequest extends DynamicInfoBaseRequest implements IActVerRequest {
	@Override
	public String getActionCode() {
		return UmsNetRequestUtils.getActionCode(this);
	}
}
