/*
 * Starts and stops iBeacon scanning for web pages and tracks which Activity asked for which UUIDs.
 * execute reads the action: "startIBeacons" starts scanning for the request's UUIDs and records
 * them for the Activity on success, while "stopIBeacons" stops them and removes them from every
 * record. The static uuidMap is shared by all instances, and onDestory uses it to stop only the
 * UUIDs no other recorded Activity still holds.
 */
package com.dorsaza.opensdk.load.process;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorsaza.opensdk.load.model.data.DynamicWebModel;
import com.dorsaza.opensdk.load.model.reqres.AbsWebRequestModel;
import com.dorsaza.opensdk.load.process.listener.ProcessListener;
import com.dorsaza.opensdk.manager.OpenIBeaconManager;
import com.dorsaza.opensdk.util.UmsStringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ScanIBeaconProcessor extends AbsStdDynamicProcessor {
	/**
	 * Maps each Activity to the upper-case UUIDs it started; entries are added only after a start
	 * succeeds and removed in onDestory.
	 */
	private static Map<Activity, Set<String>> uuidMap = new HashMap<Activity, Set<String>>();
	
	@Override
	public int getType() {
		return 6041;
	}

	@Override
	public DynamicRequestType getProcessorType() {
		return DynamicRequestType.ASYNCHRONIZED;
	}

	@Override
	protected void execute(final DynamicWebModel dynamicWebModel) throws Exception {
		ScanIBeaconWebRequestModel scanIBeaconWebRequestModel = (ScanIBeaconWebRequestModel) dynamicWebModel
			.getRequestModel();
		final Set<String> uuids = scanIBeaconWebRequestModel.getUuids();
		// Actions other than these two get no response.
		if ("stopIBeacons".equals(dynamicWebModel.getAction())) {
			stopScanning(dynamicWebModel, uuids);
		} else if ("startIBeacons".equals(dynamicWebModel.getAction())) {
			// An empty set, which also results when uuidArr is absent or holds only blanks, is
			// rejected before any scan starts.
			if (uuids.isEmpty()) {
				setRespAndCallWeb(dynamicWebModel,
					createErrorResponse("uuid不能为空", "error"));
				return;
			}
			startScanning(dynamicWebModel, uuids);
		}
	}

	@Override
	public void onDestory(Activity activity) throws Exception {
		super.onDestory(activity);
		Set<String> uuids = uuidMap.get(activity);
		if(uuids==null) {
			return;
		}
		uuidMap.remove(activity);
		// Only the UUIDs no other Activity still holds are stopped. An empty set is treated by
		// stopScanning like null, so it is not passed on.
		Set<String> unused = new HashSet<String>(uuids);
		// For example, with A holding {X, Y} and B holding {Y}, destroying A stops only X.
		for (Set<String> held : uuidMap.values()) {
			unused.removeAll(held);
		}
		if(!unused.isEmpty()) {
			stopScanning(null, unused);
		}
		// Once no Activity is left in the map, a stop with null is sent as well.
		if(uuidMap.isEmpty()) {
			stopScanning(null, null);
		}
	}

	@Override
	protected AbsWebRequestModel makeNewWebRequestModel(
		final DynamicWebModel dynamicWebModel) {
		ScanIBeaconWebRequestModel scanRequestModel = new ScanIBeaconWebRequestModel(dynamicWebModel.getRequestObj());
		return scanRequestModel;
	}

	/**
	 * This processor uses no activity result, so nothing is done here.
	 */
	@Override
	public void onCallback(DynamicWebModel dynamicWebModel, int resultCode, Intent data) throws Exception {

	}

	private class ScanIBeaconWebRequestModel extends AbsWebRequestModel {

		private Set<String> uuids;

		public ScanIBeaconWebRequestModel(final JSONObject requestJson) {
			super(requestJson);
		}

		/**
		 * Blank entries are skipped and the rest are upper-cased with Locale.US, so "ab-12" and
		 * "AB-12" collapse into one set entry.
		 */
		@Override
		protected void initByRequest() {
			uuids = new HashSet<String>();
			JSONArray jsonArray = this.getRequest().getJSONObject("data")
				.getJSONArray("uuidArr");
			if(jsonArray==null) {
				return;
			}
			int len = jsonArray.size();
			for (int i = 0; i < len; i++) {
				if(!UmsStringUtils.isBlank(jsonArray.getString(i))) {
					uuids.add(jsonArray.getString(i).toUpperCase(Locale.US));
				}
			}
		}

		public Set<String> getUuids() {
			return uuids;
		}
	}

	private void startScanning(final DynamicWebModel dynamicWebModel, final Set<String> uuidArr)
		throws RemoteException {

		OpenIBeaconManager.getInstance().startIBeacons(uuidArr, new ProcessListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				// A start for an Activity that already has an entry replaces its set rather than
				// adding to it.
				uuidMap.put(dynamicWebModel.getActivity(), uuidArr);
				setRespAndCallWeb(dynamicWebModel,
					createSuccessResponse(null));
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				setRespAndCallWeb(dynamicWebModel,
						createErrorResponse(errorMessage, errorCode));
			}
		});
	}

	private void stopScanning(final DynamicWebModel dynamicWebModel, final Set<String> uuids) {
		OpenIBeaconManager.getInstance().stopIBeacons(uuids, new ProcessListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				// On success the stopped UUIDs are removed from every Activity's set, or all sets
				// are emptied when uuids is null or empty; emptied entries stay in the map.
				Iterator<Entry<Activity, Set<String>>> iterator = uuidMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<Activity, Set<String>> next = iterator.next();

					if(uuids!=null && uuids.size()>0) {
						next.getValue().removeAll(uuids);
					} else {
						next.getValue().clear();
					}
				}
				// A null model comes from onDestory, where no page is waiting for an answer.
				if(dynamicWebModel!=null) {
					setRespAndCallWeb(dynamicWebModel,
							createSuccessResponse(null));
				}
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
				if(dynamicWebModel!=null) {
					setRespAndCallWeb(dynamicWebModel,
							createErrorResponse(errorMessage, errorCode));
				}
			}
		});
	}
}
