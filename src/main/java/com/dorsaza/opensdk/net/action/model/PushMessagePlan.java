/*
 * Groups a named, timed plan of pushed messages that can be serialized whole.
 */
package com.dorsaza.opensdk.net.action.model;

import java.io.Serializable;
import java.util.List;

public class PushMessagePlan implements Serializable, Comparable{
	public String pushMessage;
	public String name;
	public List<MessageInfo> msgs;
	public String releaseTime;
	
	public int size(){
		// msgs must be set first; a null list makes this throw NullPointerException.
		return msgs.size();
	}

	@Override
	public int compareTo(Object another) {
		return 0;
	}
}
