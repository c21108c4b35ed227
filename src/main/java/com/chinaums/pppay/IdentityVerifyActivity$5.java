/*
 * Callback for the GetRandomKeyAction request that onClick sends once its checks pass. A reply's
 * keyId and keyData go to requestIdentityVerify, which outside the wallet channel passes both to
 * the password field's getEncryptPassword. Errors and timeouts only show a toast, leaving the form
 * filled so next can be pressed again.
 */
package com.chinaums.pppay;

import android.content.Context;

import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogUtil;

final class IdentityVerifyActivity$5 extends NetCallback {
	final IdentityVerifyActivity activity;

	IdentityVerifyActivity$5(IdentityVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(Context context, String errorCode,
			String errorMessage, BaseResponse response) {
		DialogUtil.showToast(context, errorMessage);
	}

	@Override
	public final void onSuccess(Context context, BaseResponse response) {
		GetRandomKeyAction.Response resp = (GetRandomKeyAction.Response) response;
		String keyId = resp.keyId;
		String keyData = resp.keyData;
		// 用获取到的key加密密码并提交身份验证
		IdentityVerifyActivity.requestIdentityVerify(activity, keyId, keyData);
	}

	@Override
	public final void onTimeout(Context context) {
		DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
	}
}
