/*
 * Holds a user's profile and account status as ten private strings, reached through getters and
 * setters and passed via Parcelable or Java serialization. writeToParcel writes the fields in an
 * order that differs from their declarations, starting with certifName and putting identifyState
 * sixth. The Parcel constructor reads them in that same order. CREATOR builds instances from a
 * Parcel, while the public no-arg constructor leaves every field null.
 */
package com.chinaums.jnsmartcity.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserSysInfoBean implements Serializable,Parcelable {
	/**
	 * Changing this breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = -6367725416852544424L;
	private	String		userName		;//	用户名称（获取客户名称）
	private	String		certifName		;//	真实姓名
	private	String		phone			;//	手机号
	private	String		certifID		;//	证件号码
	private	String		certifType		;//	证件类型
	private	String		accountNo		;//	主体账号
	private	String		isOpenAcc		;	//是否开户
	private	String		usrSysId		;	//用户系统ID
	private	String		pwdStatus		;	//设置支付密码状态
	//认证状态
	private String identifyState;
	/**
	 * Every field starts null until a setter assigns it.
	 */
	public UserSysInfoBean() {
		super();
	}

	public String getIdentifyState() {
		return identifyState;
	}

	public void setIdentifyState(String identifyState) {
		this.identifyState = identifyState;
	}

	public String getCertifName() {
		return certifName;
	}

	public void setCertifName(String certifName) {
		this.certifName = certifName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Exposes the serialization id constant; it is not tied to any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCertifID() {
		return certifID;
	}

	public void setCertifID(String certifID) {
		this.certifID = certifID;
	}

	public String getCertifType() {
		return certifType;
	}

	public void setCertifType(String certifType) {
		this.certifType = certifType;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getIsOpenAcc() {
		return isOpenAcc;
	}

	public void setIsOpenAcc(String isOpenAcc) {
		this.isOpenAcc = isOpenAcc;
	}

	public String getUsrSysId() {
		return usrSysId;
	}

	public void setUsrSysId(String usrSysId) {
		this.usrSysId = usrSysId;
	}

	public String getPwdStatus() {
		return pwdStatus;
	}

	public void setPwdStatus(String pwdStatus) {
		this.pwdStatus = pwdStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here, not the declaration order, is what the Parcel constructor must follow.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(certifName);
		dest.writeString(userName);
		dest.writeString(phone);
		dest.writeString(certifID);
		dest.writeString(certifType);
		dest.writeString(identifyState);
		dest.writeString(accountNo);
		dest.writeString(isOpenAcc);
		dest.writeString(usrSysId);
		dest.writeString(pwdStatus);
	}
	/**
	 * Reads in exactly the write order, so identifyState comes sixth, after certifType.
	 */
	protected UserSysInfoBean(Parcel in) {
		certifName 						=				in.readString();
		userName 						=				in.readString();
		phone 							=				in.readString();
		certifID 						=				in.readString();
		certifType 						=				in.readString();
		identifyState 					=				in.readString();
		accountNo 						=				in.readString();
		isOpenAcc 						=				in.readString();
		usrSysId 						=				in.readString();
		pwdStatus 						=				in.readString();
	}
	/**
	 * Android uses this public static CREATOR field to rebuild instances through the protected
	 * Parcel constructor.
	 */
	public static final Creator<UserSysInfoBean> CREATOR = new Creator<UserSysInfoBean>() {
		@Override
		public UserSysInfoBean createFromParcel(Parcel source) {
			return new UserSysInfoBean(source);
		}

		@Override
		public UserSysInfoBean[] newArray(int size) {
			return new UserSysInfoBean[size];
		}
	};
}
