/*
 * Holds one payment item (card, bank and channel data) and fills it from JSON through getInfo.
 * Which fields get read depends on the shared static BasicActivity.payType, so that value must be
 * set before getInfo is called.
 */
package com.chinaums.pppay.model;

import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户支付项信息
 * 
 */
public class UserPayItemInfo implements Serializable {
	
	/**
	 * 指定某个item为选中
	 */
	public boolean selected;

	/**
	 * 卡号
	 */
	public String cardNum = "";

	/**
	 * 卡标识
	 */
	public String seed = "";

	/**
	 * 有效期
	 */
	public String expDate = "";

	/**
	 * 银行名称
	 */
	public String bankName = "";

	/**
	 * 卡种类型
	 */
	public String cardType = "";

	/**
	 * 脱密后信息
	 */
	public String obfuscatedId = "";

	/**
	 * 支付项类型
	 */
	public String paymentMedium = "";

	/**
	 * 所属银行 Code
	 */
	public String bankCode = "";

	/**
	 * 通道号
	 */
	public String payChannel = "";

	/**
	 * 绑定卡所要求的因子（仅在支付类型 2 及 5 时读取）
	 */
	public String requiredFactor = "";

	/**
	 * 排序字段
	 */
	public String indexNum = "";

	/**
	 * Always returns a new instance. A failing read leaves the later fields at "" and is only
	 * printed.
	 */
	public static UserPayItemInfo getInfo(JSONObject jObj) {

		UserPayItemInfo info = new UserPayItemInfo();
		try {
			info.bankName = JsonUtil.getString(jObj, "bankName");
			info.cardType = JsonUtil.getString(jObj, "cardType");
			info.cardNum = JsonUtil.getString(jObj, "cardNum");
			info.bankCode = JsonUtil.getString(jObj, "bankCode");
			info.seed = JsonUtil.getString(jObj, "seed");
			info.expDate = JsonUtil.getString(jObj, "expDate");
			info.obfuscatedId = JsonUtil.getString(jObj, "obfuscatedId");
			info.paymentMedium = JsonUtil.getString(jObj, "paymentMedium");
			info.indexNum = JsonUtil.getString(jObj, "indexNum");
			
			// payChannel and requiredFactor are read only when payType is "2" or "5"; for any
			// other value they stay "". A null payType throws here, is caught below, and leaves
			// both fields empty.
			if(BasicActivity.payType.equals("2") || BasicActivity.payType.equals("5")){
				info.payChannel = JsonUtil.getString(jObj, "payChannel");
				info.requiredFactor = JsonUtil.getString(jObj, "requiredFactor");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}
}
