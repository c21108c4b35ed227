/*
 * Holds one user's account and real-name data as fifteen string fields, passed between Android
 * components through Parcelable or Java serialization. writeToParcel writes all fifteen in a fixed
 * order. The Parcel constructor reads them back in that same order, and CREATOR calls it when
 * unparcelling. Getters and setters cover every field, but all except userName and userNo are also
 * public and can be set directly.
 */
package com.chinaums.jnsmartcity.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户登陆信息
 * 
 */
public class AccountSysInfoBean implements Serializable,Parcelable {
	
	
	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}




	/**
	 * Any field added here needs a read at the same position in the Parcel constructor; a mismatch
	 * shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(userNo);
		dest.writeString(customerId);
		dest.writeString(accountNo);
		dest.writeString(accountState);
		dest.writeString(userRealName);
		dest.writeString(realnameState);
		dest.writeString(certifType);
		dest.writeString(certifNo);
		dest.writeString(cardNo);
		dest.writeString(isBlack);
		dest.writeString(reason);

		dest.writeString(dybAccountNo);
		dest.writeString(dybAccountState);
		dest.writeString(dybRealNameState);
	}

	/**
	 * Android finds this through the public static field named CREATOR when reading the object
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<AccountSysInfoBean> CREATOR =
			new Parcelable.Creator<AccountSysInfoBean>() {
				@Override
				public AccountSysInfoBean createFromParcel(Parcel in) {
					return new AccountSysInfoBean(in);
				}

				@Override
				public AccountSysInfoBean[] newArray(int size) {
					return new AccountSysInfoBean[size];
				}
			};
	/**
	 * This is the only declared constructor, so code outside the package and subclasses gets
	 * instances from CREATOR or deserialization.
	 */
	protected AccountSysInfoBean(Parcel in) {
		userName = in.readString();
		userNo = in.readString();
		customerId = in.readString();
		accountNo = in.readString();
		accountState = in.readString();
		userRealName = in.readString();
		realnameState = in.readString();
		certifType = in.readString();
		certifNo = in.readString();
		cardNo = in.readString();
		isBlack = in.readString();
		reason = in.readString();

		dybAccountNo = in.readString();
		dybAccountState = in.readString();
		dybRealNameState = in.readString();
	}

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2485843161467148135L;

	public String customerId;

	public String accountNo;

	public String accountState;

	public String userRealName;

	public String realnameState;

	public String certifType;

	public String certifNo;

	public String cardNo;

	/**
	 * userName and userNo are private, so they are reachable only through their getters and
	 * setters.
	 */
	private String userName;

	private String userNo;

	public String isBlack;

	public String reason;

	public String dybAccountNo;

	public String dybAccountState;

	public String dybRealNameState;

	/**
	 * The dyb accessors mirror the public dyb fields, so both paths change the same value.
	 */
	public String getDybAccountNo() {
		return dybAccountNo;
	}

	public void setDybAccountNo(String dybAccountNo) {
		this.dybAccountNo = dybAccountNo;
	}

	public String getDybAccountState() {
		return dybAccountState;
	}

	public void setDybAccountState(String dybAccountState) {
		this.dybAccountState = dybAccountState;
	}

	public String getDybRealNameState() {
		return dybRealNameState;
	}

	public void setDybRealNameState(String dybRealNameState) {
		this.dybRealNameState = dybRealNameState;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getAccountState() {
		return accountState;
	}

	public void setAccountState(String accountState) {
		this.accountState = accountState;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getRealnameState() {
		return realnameState;
	}

	public void setRealnameState(String realnameState) {
		this.realnameState = realnameState;
	}

	public String getCertifType() {
		return certifType;
	}

	public void setCertifType(String certifType) {
		this.certifType = certifType;
	}

	public String getCertifNo() {
		return certifNo;
	}

	public void setCertifNo(String certifNo) {
		this.certifNo = certifNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
