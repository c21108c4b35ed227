/*
 * Overrides the error, per-resource progress, total-progress and finish callbacks with empty
 * bodies, so an instance reacts to none of them.
 */
package com.dorsaza.opensdk.download.process;

import com.dorsaza.opensdk.download.model.Resource;

public class UpdatePacksMultiListener extends ResourceManagerMultiListener {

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
	protected void onFinish() {

	}


}
