/*
 * Routes a screen toward a card's pay code. A token that passes Common.verifyPayOnlineTokenInfo
 * opens DisplayViewPayActivity with the token's serial, value and end and invalid times, and the
 * calling activity then finishes. Otherwise DialogInputPwdActivity opens with the balance and card
 * details, and the caller stays open.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Intent;

import com.chinaums.pppay.DialogInputPwdActivity;
import com.chinaums.pppay.DisplayViewPayActivity;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PayOnlineTokenInfo;
import com.chinaums.pppay.model.UserBasicInfo;

/**
 * Requests several pages share.
 */
public final class CommonRequest {
    private CommonRequest() {
    }

    /**
     * Goes on to the pay code of a card: with a valid pay code already issued (tokenInfo) the pay-code page shows
     * it; otherwise the pay-password dialog asks for the password and fetches the code and token.
     */
    public static void fetchtPayCodeAndToken(Activity activity, DefaultPayInfo payInfo, PayOnlineTokenInfo tokenInfo) {
        // The null check comes first, so verifyPayOnlineTokenInfo is only reached with a token.
        if (tokenInfo != null && Common.verifyPayOnlineTokenInfo(tokenInfo)) {
            Intent intent = new Intent(activity, DisplayViewPayActivity.class);
            // pageFrom tells the next page which screen sent it, as the caller's simple class
            // name.
            intent.putExtra("pageFrom", activity.getClass().getSimpleName());
            intent.putExtra("isUseParamCode", true);
            intent.putExtra("paySn", tokenInfo.paySn);
            intent.putExtra("payToken", tokenInfo.payToken);
            intent.putExtra("payTokenEndDate", tokenInfo.payTokenEndDate);
            intent.putExtra("payTokenInvalidTime", tokenInfo.payTokenInvalidTime);
            if (payInfo != null) {
                intent.putExtra("cardNum", payInfo.cardNum);
            }
            activity.startActivity(intent);
            // Finishing takes the caller off the back stack, and the return keeps the password
            // dialog from also opening.
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, DialogInputPwdActivity.class);
        intent.putExtra("pageFrom", activity.getClass().getSimpleName());
        intent.putExtra("accBalance", UserBasicInfo.ACCOUNTBALANCE);
        // A null payInfo sends only pageFrom and the balance, so the dialog gets no card fields.
        if (payInfo != null) {
            intent.putExtra("paymentMedium", payInfo.paymentMedium);
            intent.putExtra("cardNum", payInfo.cardNum);
            intent.putExtra("mobile", payInfo.mobile);
            intent.putExtra("bankName", payInfo.bankName);
            intent.putExtra("bankCode", payInfo.bankCode);
            intent.putExtra("cardType", payInfo.cardType);
        }
        activity.startActivity(intent);
    }
}
