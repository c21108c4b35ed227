/*
 * Gives empty bodies to the error, per-resource progress and total-progress callbacks, so a
 * subclass must implement only onFinish.
 */
package com.dorsaza.opensdk.download.process;

import com.dorsaza.opensdk.download.model.Resource;

public abstract class ResourceDownloadMultiListener extends ResourceManagerMultiListener {

	@Override
	protected void onUnableProcessError(String code, Exception e) {
	}

	@Override
	public void onProgress(Resource pack, String curDownloadedData, int currentPecent) {
	}

	@Override
	protected void onTotalProgress(int percent) {
	}

	@Override
	protected abstract void onFinish();

}
