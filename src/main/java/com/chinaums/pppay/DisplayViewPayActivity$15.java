/*
 * Handles the reply to a request that removes a bound bank card. Either outcome ends in a toast. A
 * failure also posts a delayed follow-up. A success refreshes the account balance, may store the
 * new card list with its seed data, and requests a fresh keypad random key.
 * DisplayViewPayActivity$16 handles that key reply. The activity is shared state: this callback
 * reads its pageFrom and uiHandler and writes its balanceText.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.securitykeypad.SecurityKeypad;

import java.util.ArrayList;

/* 移除绑定银行卡后的响应*/

final class DisplayViewPayActivity$15 extends NetCallback {
    DisplayViewPayActivity$15(DisplayViewPayActivity displayviewpayactivity) {
        activity = displayviewpayactivity;
    }

    final DisplayViewPayActivity activity;
    public final void onError(Context context, String errCode, String errInfo, BaseResponse response) {
        DialogUtil.showToast(context, errInfo);
        // The error toast shows first. The follow-up runs 500 ms later on the activity's
        // uiHandler, not directly from this callback.
        activity.uiHandler.postDelayed(new DisplayViewPayActivity$15$1(this), 500L);
    }

    public final void onSuccess(Context context, BaseResponse action) {
        RemoveBindCardAndUpdateAction.Response response = (RemoveBindCardAndUpdateAction.Response) action;
        String errInfo = "";
        // Only an errCode of exactly "0000" counts as success. A null or empty code, or any other
        // value, puts the server's errInfo into the toast shown at the end.
        if (TextUtils.isEmpty(response.errCode) || !response.errCode.equals("0000")) {
            errInfo = response.errInfo;
        } else {
            ArrayList cardList = response.paymentMediaDetail;
            // A null or empty card list returns at once, so no key request is sent and no toast is
            // shown.
            if (cardList == null || cardList.size() <= 0)
                return;
            activity.balanceText = Common.getAcctBalanceFromCardList(cardList);
            // The shared ACCOUNTBALANCE is replaced only when a non-empty balance was derived from
            // the list.
            if (!Common.isNullOrEmpty(activity.balanceText))
                UserBasicInfo.ACCOUNTBALANCE = activity.balanceText;
            String str = "";
            String str1 = "";
            UserInfo userInfo = new UserInfo();
            // If the page was opened from DialogPayActivity, the account number and usrsysid come
            // from Common.getUniqueUserInfo. Otherwise they come from the UserBasicInfo statics.
            if (activity.pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                str = Common.getUniqueUserInfo(activity.getApplicationContext(), "accountNo");
                str1 = Common.getUniqueUserInfo(activity.getApplicationContext(), "usrsysid");
            } else {
                str = UserBasicInfo.ACCOUNTNO;
                str1 = UserBasicInfo.USRSYSID;
            }
            userInfo.accountNo = str;
            userInfo.usrsysid = str1;
            userInfo.realName = UserBasicInfo.REALNAME;
            userInfo.mobile = UserBasicInfo.MOBILE;
            // Seed card info is saved when temporary bind mode is off or the page came from
            // DialogPayActivity. It is saved only if the first card has a non-empty seed.
            if (!(BasicActivity.isTempBindMode) || activity.pageFrom.equals(DialogPayActivity.class.getSimpleName()))
                if (!TextUtils.isEmpty(((SeedItemInfo) cardList.get(0)).seed))
                    Common.saveBindSeedCardInfo(activity, userInfo, cardList, response.defaultPayCard);
            // 重新获取安全键盘随机密钥
            SecurityKeypad keypad = new SecurityKeypad();
            GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
            request.msgType = "71000085";
            request.keyboardVer = keypad.getVersion();
            // The request is sent with the slow timeout. The success toast below is shown right
            // after sending, without waiting for this reply.
            NetManager.sendRequest(activity, request, NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
                    new DisplayViewPayActivity$16(activity));
            errInfo = context.getResources().getString(R.string.ppplugin_remove_bindcard_ok);
        }
        DialogUtil.showToast(context, errInfo);
    }
}
