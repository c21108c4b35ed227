/*
 * Declares the calls between the bus-ride QR payment screen and BusTakingPresenter. The presenter
 * methods start network requests or a dialog, and the view methods are the outcomes they report,
 * from showing the QR code through password input to payment success or failure.
 */
package com.chinaums.jnsmartcity.activitymvp.BusTaking;

import android.content.Context;

import com.chinaums.jnsmartcity.activitymvp.IPresenter;
import com.chinaums.jnsmartcity.activitymvp.IView;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;

import java.util.List;

public interface BusTakingContract {

    interface View extends IView {
        void showQrCode(String qrNo);

        void showUpdate();

        void showPwdInput();

        void paySuccess();

        void paying();

        void payFail();

        void verifyPaySuccess();

        /**
         * Receives the card the user picked in the presenter's selection dialog.
         */
        void verifyUmsBindCard(MyBankCardItemBean item);

        void openUmsBindCard(String url);

        void addBankCard();

        void showBank(MyBankCardItemBean item);
    }

    interface Presenter extends IPresenter {
        void getBusTakingCodeUrl(Context context, String vaBankCardNo, String vaBankCardSeqId, String vaBankCardAccessId, String vaMobile);

        void showSelectDialog(Context context, List<MyBankCardItemBean> data);

        void getQrCodePayStatus(Context context, String qrNo);

        void verifyPayPsw(Context context, String payPwd);

        void notifyVerifyResult(Context context, String qrCode, String verifyResult);

        /**
         * BusTakingPresenter passes the third argument on as vaBankCardSeqId when it requests the
         * QR code.
         */
        void getUmsToken(Context context, MyBankCardItemBean item, String orderNumber);
    }
}
