/*
 * Holds the card shown on the detail screen and performs its unbind request. setCard must run
 * first, since unbindCard reads the card's bank code and number. The pay password is enciphered
 * with the account number and sent through AppNetUtils, and a successful response is reported to
 * the view with a fixed message.
 */
package com.chinaums.jnsmartcity.activitymvp.BankCardDetail;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.utils.xmencryptutils.XmEncryptUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.accountsys.AccountUnBindBankCardAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;

public class BankCardDetailPresenter extends BasePresenter<BankCardDetailContract.View> implements
        BankCardDetailContract.Presenter {

  private MyBankCardItemBean card;

  public static BankCardDetailPresenter newInstance() {
    return new BankCardDetailPresenter();
  }

  public void setCard(MyBankCardItemBean card) {
    this.card = card;
  }

  @Override
  public void unbindCard(Context context, @Nullable String inputPayPwd) {
    // Only the cipher, built from the entered password and the current account number, goes into
    // the request.
    final String payPwdCypher = XmEncryptUtils.getAccoutSysEncryptData(inputPayPwd, UserInfoManager.getInstance().getAccountNo());
    AppNetUtils.unbindCard(card.getBankCode(), card.getCardNumber(), payPwdCypher)
            .subscribe(new JsonObserverWithLoading<AccountUnBindBankCardAction.Response>(context) {
              @Override
              public void onSuccess(AccountUnBindBankCardAction.Response data) {
                mView.unbindSuccess("解绑成功");
              }
            });
  }

  @Override
  public MyBankCardItemBean getDataObj() {
    return card;
  }
}
