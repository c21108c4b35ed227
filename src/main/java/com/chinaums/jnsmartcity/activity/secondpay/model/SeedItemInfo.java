/*
 * Holds fourteen public string fields describing a card entry, with a getter and setter for each,
 * and can be passed between Android components as a Parcelable. writeToParcel writes every field
 * as a string in a fixed order. CREATOR.createFromParcel reads them back in that same order
 * through the setters. The two sequences must therefore change together: adding, removing or
 * reordering a field on only one side shifts every later value into the wrong field.
 */
package com.chinaums.jnsmartcity.activity.secondpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SeedItemInfo implements Parcelable {
    public String bankCardNo;
    //银行卡名称（银行名称）
    public String bankName;
    //银行卡代码
    public String bankCode;
    //银行卡种类
    public String cardType;
    //银行卡有效期
    public String expDate;
    //媒介id
    public String mediaId;
    //脱敏媒介id
    public String obfuscatedId;
    //媒介类型
    public String paymentMedium;
    //随机种子
    public String seed;
    /**
     * These five fields start as "" rather than null. A parcel round trip replaces them with
     * whatever was written, so a null set before writing comes back as null, not as "".
     */
    public String payChannel = "";
    //必填要素
    public String requiredFactor = "";
    public String display = "";
    //余额是否支持查询
    public String acctBalance = "";
    //index
    public String indexNum = "";

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getObfuscatedId() {
        return obfuscatedId;
    }

    public void setObfuscatedId(String obfuscatedId) {
        this.obfuscatedId = obfuscatedId;
    }

    public String getPaymentMedium() {
        return paymentMedium;
    }

    public void setPaymentMedium(String paymentMedium) {
        this.paymentMedium = paymentMedium;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getRequiredFactor() {
        return requiredFactor;
    }

    public void setRequiredFactor(String requiredFactor) {
        this.requiredFactor = requiredFactor;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getAcctBalance() {
        return acctBalance;
    }

    public void setAcctBalance(String acctBalance) {
        this.acctBalance = acctBalance;
    }

    public String getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(String indexNum) {
        this.indexNum = indexNum;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero reports no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that createFromParcel relies on. writeString accepts
        // null and readString returns it as null, so fields that were never set survive the trip
        // as null.
        dest.writeString(bankCardNo);
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(expDate);
        dest.writeString(mediaId);
        dest.writeString(obfuscatedId);
        dest.writeString(paymentMedium);
        dest.writeString(seed);
        dest.writeString(payChannel);
        dest.writeString(requiredFactor);
        dest.writeString(display);
        dest.writeString(acctBalance);
        dest.writeString(indexNum);
    }

    /**
     * Static CREATOR field that the platform looks up to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<SeedItemInfo> CREATOR = new Parcelable.Creator<SeedItemInfo>() {
        @Override
        public SeedItemInfo[] newArray(int size) {
            // Returns an array of nulls; the caller fills in the elements.
            return new SeedItemInfo[size];
        }
        @Override
        public SeedItemInfo createFromParcel(Parcel source) {
            // Starts from the no-arg constructor, then each setter takes the next string in write
            // order. For example, the ninth read becomes seed because seed is the ninth field
            // written.
            SeedItemInfo seedItemInfo = new SeedItemInfo();
            seedItemInfo.setBankCardNo(source.readString());
            seedItemInfo.setBankName(source.readString());
            seedItemInfo.setBankCode(source.readString());
            seedItemInfo.setCardType(source.readString());
            seedItemInfo.setExpDate(source.readString());
            seedItemInfo.setMediaId(source.readString());
            seedItemInfo.setObfuscatedId(source.readString());
            seedItemInfo.setPaymentMedium(source.readString());
            seedItemInfo.setSeed(source.readString());
            seedItemInfo.setPayChannel(source.readString());
            seedItemInfo.setRequiredFactor(source.readString());
            seedItemInfo.setDisplay(source.readString());
            seedItemInfo.setAcctBalance(source.readString());
            seedItemInfo.setIndexNum(source.readString());
            return seedItemInfo;
        }
    };
}
