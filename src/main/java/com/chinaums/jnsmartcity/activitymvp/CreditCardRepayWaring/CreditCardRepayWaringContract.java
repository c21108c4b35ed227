/*
 * Pairs the reminder screen with its presenter: the view receives the saved card and its list
 * index, and the presenter sends the request and exposes the card being edited.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.base.IRequest;

/**
 * 添加或修改还款提醒
 */
public interface CreditCardRepayWaringContract {
    interface View extends IView {
        void addWardingSuccess(BindBankCard bindBankCard,int index);
    }

    interface Presenter extends IPresenter {
        void sendAddWaring(IRequest request);
        BindBankCard getWaringData();
    }
}
