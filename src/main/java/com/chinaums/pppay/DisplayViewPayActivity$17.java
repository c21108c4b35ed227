/*
 * Handles the reply to a request for the user's bound bank cards. A successful reply updates the
 * shared balance and then chooses one path. In pay modes "2" and "5" it only caches the list.
 * Otherwise it stores the list and picks the default card to display. If no default card is given,
 * it closes every activity. The constructor's saveSeed decides whether the list is saved with its
 * seeds or kept as a temporary list.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

import java.util.ArrayList;

final class DisplayViewPayActivity$17 extends NetCallback {
    DisplayViewPayActivity$17(DisplayViewPayActivity displayviewpayactivity, Boolean boolean1) {
        activity = displayviewpayactivity;
        saveSeed = boolean1;
    }

    final DisplayViewPayActivity activity;
    /**
     * Unboxed in onSuccess, so it must not be null.
     */
    final Boolean saveSeed;
    public final void onError(Context context, String errCode, String errInfo, BaseResponse response) {
        // Errors and timeouts get only NetCallback's default handling.
        super.onError(context, errCode, errInfo, response);
    }

    public final void onSuccess(Context context, BaseResponse action) {
        GetBindBankCardListAction.Response response = (GetBindBankCardListAction.Response) action;
        String errInfo = "";
        // Any errCode other than "0000", including null or empty, shows the server's errInfo and
        // stops.
        if (TextUtils.isEmpty(response.errCode) || !response.errCode.equals("0000")) {
            errInfo = response.errInfo;
            DialogUtil.showToast(context, errInfo);
            return;
        }
        ArrayList cardList = response.paymentMediaDetail;
        // A successful reply with no bound cards finishes this activity and every activity
        // AppManager tracks.
        if (cardList == null || cardList.size() <= 0) {
            activity.finish();
            AppManager.getInstance().finishAllActivities();
            return;
        }
        activity.balanceText = Common.getAcctBalanceFromCardList(cardList);
        if (!Common.isNullOrEmpty(activity.balanceText))
            UserBasicInfo.ACCOUNTBALANCE = activity.balanceText;
        String str = "";
        String str1 = "";
        UserInfo userInfo = new UserInfo();
        // Identity comes from stored unique user info when the page came from DialogPayActivity,
        // and from the UserBasicInfo statics otherwise.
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
        // In pay modes "2" and "5" the list is only cached. The seed saving, default-card refresh
        // and finish steps below are skipped.
        if (BasicActivity.payMode.equals("2") || BasicActivity.payMode.equals("5")) {
            BasicActivity.cachedCardList = cardList;  //绑卡信息缓存在cachedCardList中
            return;
        }
        // When saveSeed is true, the seed rule is the same as after card removal: temp bind mode
        // must be off or the page must come from DialogPayActivity, and the first card must carry
        // a seed. When it is false, the list goes to tempCardList.
        if (saveSeed.booleanValue()) {
            if (!(BasicActivity.isTempBindMode) || activity.pageFrom.equals(DialogPayActivity.class.getSimpleName()))
                if (!TextUtils.isEmpty(((SeedItemInfo) cardList.get(0)).seed))
                    Common.saveBindSeedCardInfo(activity, userInfo, cardList, response.defaultPayCard);
        } else {
            BasicActivity.tempCardList = cardList;
        }
        // The activity's bindCardList is rebuilt from the reply, filtered by
        // WelcomeActivity.cardListFilter.
        activity.bindCardList = Common.getAllTempBindCardInfo(activity, cardList, WelcomeActivity.cardListFilter);
        // Any defaultPayCard other than "-1" becomes the shared defaultPayInfo, and its card
        // number and medium drive the refreshed view.
        if (!response.defaultPayCard.equals("-1")) {
            BasicActivity.defaultPayInfo = Common.getTempDefaultPayInfo(activity, userInfo, response.paymentMediaDetail, response.defaultPayCard);
            activity.cardNumber = BasicActivity.defaultPayInfo.cardNum;
            activity.paymentMedium = BasicActivity.defaultPayInfo.paymentMedium;
            activity.refreshDefaultCardView();
            return;
        }
        // With "-1", pending message 7 on uiHandler is dropped before the whole flow is closed.
        activity.uiHandler.removeMessages(7);
        activity.finish();
        AppManager.getInstance().finishAllActivities();
    }

    public final void onTimeout(Context context) {
        super.onTimeout(context);
    }
}
