/*
 * Carries the state of one payment between screens as a Parcelable. This includes order numbers,
 * card and bank details, phone, amount, payment method, result, error text and an optional coupon.
 * Fields are plain getters and setters, and nothing is validated or derived. writeToParcel and the
 * Parcel constructor must handle fields in exactly the same order, because a Parcel is read back
 * by position. A new field therefore has to be added at matching places in both. CREATOR is the
 * entry point the platform uses to rebuild an instance from a Parcel.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryCouponInfoAction;

public class CommonPayInfo implements Parcelable {

    /**
     * 是否需要发送验证码
     */
    private boolean isNeedSms;

    /**
     * 是否需要其它支付动作
     */
    private boolean isSupportExtraPayType;

    /**
     *  支付模式
     */
    private int mode ;
    /** 支付订单号 */
    private String orderNo;

    /**
     * 机构订单号
     */
    private String merOrderNo;

    /**
     * 查询需要验证码的查询地址
     */
    private String queryNeedSmsUrl;

    /** 充值手机号 */
    private String mobileNo;


    /**
     *  授权码
     */
    private  String authCode;

    /** 银行卡编号 */
    private String bankCode;

    /** 银行卡名字*/
    private String bankName;

    /** 银行卡号 */
    private String cardNo;

    /** 密码 */
    private String passwd;

    /** 交易类型 */
    private String saleType;

    /** 支付方式 */
    private String payWay;

    /** 充值金额 */
    private String amount;

    /** 支付结果 */
    private String payResult;

    /** 错误信息 */
    private String errorInfo;

    /** 用户可用的方式 */
    private String payWayListStr;

    /** 优惠券 */
    private ScanPayQueryCouponInfoAction.CouponBean couponInfo;

    public String getMerOrderNo() {
        return merOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        this.merOrderNo = merOrderNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAuthCode(){
        return authCode;
    }

    public void setAuthCode(String authCode){
        this.authCode = authCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isNeedSms() {
        return isNeedSms;
    }

    public void setNeedSms(boolean needSms) {
        isNeedSms = needSms;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getQueryNeedSmsUrl() {
        return queryNeedSmsUrl;
    }

    public void setQueryNeedSmsUrl(String queryNeedSmsUrl) {
        this.queryNeedSmsUrl = queryNeedSmsUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isSupportExtraPayType() {
        return isSupportExtraPayType;
    }

    public void setSupportExtraPayType(boolean supportExtraPayType) {
        isSupportExtraPayType = supportExtraPayType;
    }

    public String getPayWayListStr() {
        return payWayListStr;
    }

    public void setPayWayListStr(String payWayListStr) {
        this.payWayListStr = payWayListStr;
    }

    public ScanPayQueryCouponInfoAction.CouponBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ScanPayQueryCouponInfoAction.CouponBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isNeedSms ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportExtraPayType ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mode);
        // Strings may be null, and writeString with readString carries null across unchanged.
        dest.writeString(this.orderNo);
        dest.writeString(this.merOrderNo);
        dest.writeString(this.mobileNo);
        dest.writeString(this.authCode);
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNo);
        dest.writeString(this.passwd);
        dest.writeString(this.saleType);
        dest.writeString(this.amount);
        dest.writeString(this.payWay);
        dest.writeString(this.payWayListStr);
        // The write order differs from the field declaration order: queryNeedSmsUrl is declared
        // early but written after payWayListStr. Only agreement with the reading constructor
        // matters.
        dest.writeString(this.queryNeedSmsUrl);
        dest.writeString(this.payResult);
        dest.writeString(this.errorInfo);
        // The coupon writes itself through its own Parcelable code, with the same flags. A null
        // coupon is written as null and read back as null.
        dest.writeParcelable(this.couponInfo, flags);
    }

    public CommonPayInfo() {
    }

    /**
     * Must read each value in the same order and with the same type as writeToParcel writes it. A
     * mismatch shifts every later field.
     */
    protected CommonPayInfo(Parcel in) {
        this.isNeedSms = in.readByte() != 0;
        this.isSupportExtraPayType = in.readByte() != 0;
        this.mode = in.readInt();
        this.orderNo = in.readString();
        this.merOrderNo = in.readString();
        this.mobileNo = in.readString();
        this.authCode = in.readString();
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.passwd = in.readString();
        this.saleType = in.readString();
        this.amount = in.readString();
        this.payWay = in.readString();
        this.payWayListStr = in.readString();
        this.queryNeedSmsUrl = in.readString();
        this.payResult = in.readString();
        this.errorInfo = in.readString();
        // The coupon class's loader is passed so that readParcelable can locate the coupon's
        // CREATOR when rebuilding it.
        this.couponInfo = in.readParcelable(ScanPayQueryCouponInfoAction.CouponBean.class.getClassLoader());
    }

    /**
     * The platform finds this through the public static field named CREATOR, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<CommonPayInfo> CREATOR = new Creator<CommonPayInfo>() {
        @Override
        public CommonPayInfo createFromParcel(Parcel source) {
            return new CommonPayInfo(source);
        }

        @Override
        public CommonPayInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new CommonPayInfo[size];
        }
    };
}
