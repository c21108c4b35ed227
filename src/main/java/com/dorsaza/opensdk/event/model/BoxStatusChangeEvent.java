/*
 * Event named by the string form of OpenEventName.BOXSTATUS, carrying a params string that is
 * passed to AbsUmsWebEvent.
 */
package com.dorsaza.opensdk.event.model;

import com.dorsaza.opensdk.cons.OpenEventName;

/**
 * 盒子状态变化事件
 */
public class BoxStatusChangeEvent extends AbsUmsWebEvent{

	public BoxStatusChangeEvent(String params) {
		super(params);
	}
	
	public String getEventName(){
		return OpenEventName.BOXSTATUS.toString();
	}

}
