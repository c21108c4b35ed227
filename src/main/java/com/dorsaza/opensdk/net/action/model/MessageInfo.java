/*
 * Holds one pushed message with its code, texts, push time, links and optional share details; it
 * is the element type of PushMessagePlan.msgs.
 */
package com.dorsaza.opensdk.net.action.model;

import java.io.Serializable;

public class MessageInfo implements Serializable, Comparable{
	public String msgCode;
	public String title;
	public String subTitle;
	public String pushTime;
	public String detailUrl;
	public String imgUrl;
	public String bizUrl;
	public ShareMsg shareMsg;

	@Override
	public int compareTo(Object another) {
		// Every pair compares equal, so a stable sort leaves messages in their given order.
		return 0;
	}
	
	public class ShareMsg implements Serializable{
		public String title;
		public String imgUrl;
		public String description;
	}
}
