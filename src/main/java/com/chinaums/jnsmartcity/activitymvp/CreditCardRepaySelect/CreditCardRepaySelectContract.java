/*
 * Defines how the credit card repayment selection screen and its presenter talk. The view shows or
 * hides the card list and guide, fills the list and opens follow-up screens, while the presenter
 * updates card data, handles the next step and queries bound cards.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect;

import android.content.Context;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;
import com.chinaums.jnsmartcity.model.BindBankCard;

import java.util.List;

public interface CreditCardRepaySelectContract {
    interface View extends IView {
        void setCardListVisual(boolean isVisual);

        void setGuildUiVisual(boolean isVisual);

        void notifyCardListChange(List<BindBankCard> list);

        void initCardListView(List<BindBankCard> list);

        void toastSelectPayAndReceiveAccount();

        void showAddBankCardActivityUi();

        void showCreditCardPayUi(String type, BindBankCard rePayCardData, BindBankCard inCardData);

    }

    interface Presenter extends IPresenter {

        /**
         * The activity passes in the index and card returned for request code 3.
         */
        void updateCardListData(int position, BindBankCard cardInfo);

        void creditPay();

        void guildViewNextStep();

        /**
         * The activity calls this in onCreate and again after the repayment or add-card screen
         * succeeds.
         */
        void queryVABindCard(Context mContext);

    }
}
