/*
 * Holds one time-limited coupon for display, with string fields that start empty, and fills it
 * from a JSON object through the static getInfo factory.
 */
package com.chinaums.pppay.model;

import com.chinaums.pppay.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 限时活动优惠券信息
 * 
 */
public class DisplayCouponItemInfo implements Serializable{
	/**
	 * Not read from JSON; it starts false and is meant to be set by the code that shows the list.
	 */
	public boolean selected;
	/**
	 * 优惠券券号
	 */
	public String couponNum = "";
	/**
	 * 优惠券状态
	 */
	public String couponStatus = "";
	/**
	 * 优惠券面值
	 */
	public String couponValue = "";
	/**
	 * 优惠券商户
	 */
	public String couponMerchant= "";
	/**
	 * 优惠券使用规则
	 */
	public String couponUseRule = "";
	
	/**
	 * 有效期
	 */
	public String expDate = "";

	/**
	 * Copies six keys into the fields and returns the object even if a read throws. In that case
	 * the fields after the failing key stay "" and the error is only printed.
	 */
	public static DisplayCouponItemInfo getInfo(JSONObject jObj){
		DisplayCouponItemInfo info = new DisplayCouponItemInfo();
		try{
			info.couponNum = JsonUtil.getString(jObj, "couponNum");
			info.couponStatus = JsonUtil.getString(jObj, "couponStatus");
			info.couponValue = JsonUtil.getString(jObj, "couponValue");
			info.couponMerchant = JsonUtil.getString(jObj, "couponMerchant");
			info.couponUseRule = JsonUtil.getString(jObj, "couponUseRule");
			info.expDate = JsonUtil.getString(jObj, "expDate");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return info;
	}
	
	
}
