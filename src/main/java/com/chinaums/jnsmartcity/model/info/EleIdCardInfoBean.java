/*
 * Holds identity-card details as ten strings and passes them through Parcelable or Java
 * serialization. The field comments say headImg holds a base64 image. writeToParcel writes the ten
 * fields and the Parcel constructor reads them in the same order; CREATOR calls that constructor.
 * Only certNo and certName are private; the rest are public as well as having accessors.
 */
package com.chinaums.jnsmartcity.model.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EleIdCardInfoBean implements Serializable,Parcelable {
	
	
	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}




	/**
	 * Order must match the reads in the Parcel constructor field for field, or values land in the
	 * wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(certNo);
		dest.writeString(certName);
		dest.writeString(sex);
		dest.writeString(nation);
		dest.writeString(birthdate);
		dest.writeString(address);
		dest.writeString(cerExpDate);
		dest.writeString(evaOrg);
		dest.writeString(headImg);
		dest.writeString(ocrStatus);
	}

	/**
	 * Looked up by Android as the public static CREATOR field when unparcelling.
	 */
	public static final Creator<EleIdCardInfoBean> CREATOR =
			new Creator<EleIdCardInfoBean>() {
				@Override
				public EleIdCardInfoBean createFromParcel(Parcel in) {
					return new EleIdCardInfoBean(in);
				}

				@Override
				public EleIdCardInfoBean[] newArray(int size) {
					return new EleIdCardInfoBean[size];
				}
			};
	/**
	 * As the only declared constructor, this leaves CREATOR and deserialization as the ways to
	 * build instances outside the package and subclasses.
	 */
	protected EleIdCardInfoBean(Parcel in) {
		certNo 						=				in.readString();
		certName 					=				in.readString();
		sex 						=				in.readString();
		nation 						=				in.readString();
		birthdate 					=				in.readString();
		address 					=				in.readString();
		cerExpDate 					=				in.readString();
		evaOrg 						=				in.readString();
		headImg 					=				in.readString();
		ocrStatus 					=				in.readString();
	}

	/**
	 * Serialization checks this id only against this class, so sharing its value with
	 * AccountSysInfoBean has no effect.
	 */
	private static final long serialVersionUID = -2485843161467148135L;

	/**
	 * Only this field and certName lack public access and need their accessors.
	 */
	private	String		certNo				;//身份证号,
	private	String		certName		;//真实姓名,
	public 	String		sex					;//性别,
	public 	String		nation				;//国籍,
	public 	String		birthdate			;//出生日期,
	public 	String		address				;//地址,
	public 	String		cerExpDate		;//证件有效期,
	public 	String		evaOrg				;//鉴证机关,
	public 	String		headImg				;//base64图片,
	public 	String		ocrStatus			;//OCR识别状态



	/**
	 * Every getter and setter reads or writes one field unchanged, with no validation.
	 */
	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCerExpDate() {
		return cerExpDate;
	}

	public void setCerExpDate(String cerExpDate) {
		this.cerExpDate = cerExpDate;
	}

	public String getEvaOrg() {
		return evaOrg;
	}

	public void setEvaOrg(String evaOrg) {
		this.evaOrg = evaOrg;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getOcrStatus() {
		return ocrStatus;
	}

	public void setOcrStatus(String ocrStatus) {
		this.ocrStatus = ocrStatus;
	}
}
