/*
 * Holds only CouponBean, a Parcelable coupon record that can travel between Android components in
 * an Intent or Bundle. writeToParcel and the Parcel constructor move the three strings in one
 * fixed order.
 */
package com.chinaums.jnsmartcity.net.action.scanpay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码付：订单可用的优惠券
 */
public class ScanPayQueryCouponInfoAction {

    public static class CouponBean implements Parcelable {
        public String couponNo;     // 券号
        public String couponName;   // 券名称
        public String couponAmount; // 优惠金额（分）

        public CouponBean() {
        }

        /**
         * Reads must follow the exact order writeToParcel writes them (number, name, amount);
         * reordering either side swaps values without any error.
         */
        protected CouponBean(Parcel in) {
            couponNo = in.readString();
            couponName = in.readString();
            couponAmount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(couponNo);
            dest.writeString(couponName);
            dest.writeString(couponAmount);
        }

        @Override
        public int describeContents() {
            // Zero declares no special contents such as file descriptors.
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild single beans and bean arrays from
         * a Parcel.
         */
        public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
            @Override
            public CouponBean createFromParcel(Parcel in) {
                return new CouponBean(in);
            }

            @Override
            public CouponBean[] newArray(int size) {
                return new CouponBean[size];
            }
        };
    }
}
