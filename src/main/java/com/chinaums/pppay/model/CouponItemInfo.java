/*
 * Holds one coupon record as string fields, each starting as an empty string, and fills it from a
 * JSON object through the static getInfo factory. Implements Serializable, so whole instances can
 * go through Java serialization.
 */
package com.chinaums.pppay.model;

import com.chinaums.pppay.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 优惠券信息
 */
public class CouponItemInfo implements Serializable{
	/**
	 * 优惠券平台订单（活动）号
	 */
	public String eventNo = "";
	/**
	 * 优惠券平台订单（活动）名称
	 */
	public String eventName = "";
	/**
	 * 优惠券平台订单（活动）描述
	 */
	public String desc = "";
	/**
	 * 优惠券券号
	 */
	public String couponNo = "";
	/**
	 * 优惠券状态
	 */
	public String state = "";
	/**
	 * 优惠券生效时间
	 */
	public String beginTime = "";
	/**
	 * 优惠到期时间
	 */
	public String endTime = "";
	/**
	 * 副标题
	 */
	public String subtitle = "";
	/**
	 * 优惠券面值
	 */
	public String couponValue = "";
	/**
	 * 优惠活动商户原始总金额
	 */
	public String origAmt = "";
	/**
	 * 打折后的优惠活动总金额
	 */
	public String discountAmt = "";
	/**
	 * 自费金额
	 */
	public String payAmt = "";
	
	/**
	 * getInfo never assigns this field, so it keeps its empty default unless other code sets it.
	 */
	public String couponHexNo = "";

	/**
	 * Builds a new instance and copies twelve string keys into the matching fields, in order.
	 * Always returns an object, never null, even when reading fails.
	 */
	public static CouponItemInfo getInfo(JSONObject jObj){
		CouponItemInfo info = new CouponItemInfo();
		// If any read throws, the remaining assignments are skipped: fields set before the failure
		// keep their values and the rest stay "".
		try{
			info.eventNo = JsonUtil.getString(jObj, "eventNo");
			info.eventName = JsonUtil.getString(jObj, "eventName");
			info.desc = JsonUtil.getString(jObj, "desc");
			info.couponNo = JsonUtil.getString(jObj, "couponNo");
			info.state = JsonUtil.getString(jObj, "state");
			info.beginTime = JsonUtil.getString(jObj, "beginTime");
			info.endTime = JsonUtil.getString(jObj, "endTime");
			info.subtitle = JsonUtil.getString(jObj, "subtitle");
			info.couponValue = JsonUtil.getString(jObj, "couponValue");
			info.origAmt = JsonUtil.getString(jObj, "origAmt");
			info.discountAmt = JsonUtil.getString(jObj, "discountAmt");
			info.payAmt = JsonUtil.getString(jObj, "payAmt");
			
		}catch(Exception e){
			// The exception is only printed, so callers cannot tell a partly filled coupon from a
			// complete one.
			e.printStackTrace();
		}
		
		return info;
	}
	
	
}
