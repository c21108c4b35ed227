/*
 * Pairs the supported-card presenter, which has two ways to load the bank list, with the view that
 * receives the rows or a toast message.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;

import java.util.ArrayList;
import java.util.Map;

public interface SupportCardContract {
    interface Presenter extends IPresenter {
        void getSupportCard();

        void getSupportCardPlugln();
    }

    interface View extends IView {

        void updateCardList(ArrayList<Map<String, Object>> cardList);

        void showToastHint(String str);
    }
}
