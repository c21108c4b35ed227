package com.chinaums.pppay.model;

import java.io.Serializable;

/**
 * A sales activity named in the pos's sales information: "id|title", or just the title.
 */
public class AdInfo implements Serializable {
	public String activityId = "";
	public String activityTitle = "";

	public static AdInfo getInfo(String entry) {
		AdInfo info = new AdInfo();
		if (entry == null) {
			return info;
		}
		int split = entry.indexOf('|');
		if (split >= 0) {
			info.activityId = entry.substring(0, split).trim();
			info.activityTitle = entry.substring(split + 1).trim();
		} else {
			info.activityTitle = entry.trim();
		}
		return info;
	}
}
