/*
 * Abstract request callback whose network-error handler passes every argument unchanged to
 * DefaultRequestCallback.
 */
package com.dorsaza.opensdk.net.base;

import android.content.Context;

public abstract class CheckUserRequestCallback extends DefaultRequestCallback {

	@Override
	public void onNetError(Context context ,String type, String reason, int statusCode) {
		super.onNetError(  context ,type,  reason,   statusCode);
	}
}
