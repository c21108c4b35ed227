package com.chinaums.yesrunnerPlugin.model.param;

import com.chinaums.yesrunnerPlugin.model.AddressInfoBean;
import com.chinaums.yesrunnerPlugin.model.CouponBean;
import com.chinaums.yesrunnerPlugin.model.LogisticBean;

import java.io.Serializable;

/**
 * What the send page hands on to the company list, the reviews and the order confirmation
 * (intent extra "data"): both addresses, the goods, the pickup time, the coupon and the company chosen.
 */
public class TransmitParam implements Serializable {
    public AddressInfoBean senderInfo;
    public AddressInfoBean recipientsInfo;
    public String weight;
    public String type;
    public String remake;
    public String date;
    public CouponBean couponBean;
    public LogisticBean logisticInfo;
}
