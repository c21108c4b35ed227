/*
 * Pairs the view callbacks for the unbind outcome with the presenter calls the activity makes:
 * unbinding with a pay password and reading the held card.
 */
package com.chinaums.jnsmartcity.activitymvp.BankCardDetail;

import android.content.Context;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;

public interface BankCardDetailContract {

  interface View extends IView {


    void unbindSuccess(String msg);
    void unbindFail(String msg);
  }

  interface Presenter extends IPresenter {

    /** 解绑卡 */
    void unbindCard(Context context, String payPwd);

    <T> T getDataObj();
  }

}
