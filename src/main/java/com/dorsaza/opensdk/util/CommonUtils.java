package com.dorsaza.opensdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;

/**
 * 通用工具
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void giveACall(Context context, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 金额换算：type 为 1 时分转元（"150" 得 "1.50"），否则元转分（"1.5" 得 "150"）。
     * 空或不是数字时原样返回。
     */
    public static String moneyTran(String amount, int type) {
        if (UmsStringUtils.isBlank(amount)) {
            return amount;
        }
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            if (type == 1) {
                return value.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
            return value.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
