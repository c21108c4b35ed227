/*
 * Holds the card being edited and its list index, and completes and sends the request the activity
 * builds. It adds the card's identity and the user's phone, copies the chosen settings onto the
 * held card, and calls ServerAPI.umsRequest. The loading view is shown before the call and
 * dismissed in both callbacks. Only success passes the card and index back to the view.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring;

import android.support.annotation.NonNull;

import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.CreditRepaySettingAction;
import com.chinaums.jnsmartcity.net.base.IRequest;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.google.common.base.Preconditions;

public class CreditCardRepayWaringPresenter extends BasePresenter<CreditCardRepayWaringContract.View> implements CreditCardRepayWaringContract.Presenter {
    /**
     * The same object the activity reads through getWaringData, so changes made here are visible
     * to isChangeDate.
     */
    BindBankCard waringCard;
    int index = 0;

    public CreditCardRepayWaringPresenter(@NonNull BindBankCard waringCard, int index) {
        this.waringCard = Preconditions.checkNotNull(waringCard, "waringCard cannot be null");
        this.index = index;
    }

    @Override
    public void sendAddWaring(IRequest request) {
        // The request must be a CreditRepaySettingRequest; any other IRequest fails this cast.
        CreditRepaySettingAction.CreditRepaySettingRequest request1 = (CreditRepaySettingAction.CreditRepaySettingRequest) request;
        request1.bankName = waringCard.bankName;
        request1.cardNo = waringCard.bankCardNo;
        request1.phoneNumber = UserInfoManager.getInstance().getPhone();
        // The settings are copied before the call, so the held card keeps the edited values even
        // when the request fails.
        waringCard.dueDate = request1.dueDate;
        waringCard.invoiceAmount = request1.invoiceAmount;
        waringCard.isSettleDateNotice = request1.isSettleDateNotice;
        waringCard.isDueDateNotice = request1.isDueDateNotice;
        waringCard.remindDay = request1.remindDay;
        waringCard.settleDate = request1.settleDate;
        mView.showLoadingView();

        // The callback reports success with the updated card and the index it was created with.
        ServerAPI.umsRequest(null, request1, false, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                mView.dissMissLoadingView();
                mView.addWardingSuccess(waringCard,index);
            }

            @Override
            public void error(BaseResponse response, String errorDetail, String errorMessage) {

                // After the base error handling runs, only the loading view is dismissed, and the
                // screen stays open for another try.
                super.error(response, errorDetail, errorMessage);
                mView.dissMissLoadingView();
            }
        });
    }

    @Override
    public BindBankCard getWaringData() {
        return waringCard;
    }
}
