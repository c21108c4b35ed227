/*
 * Drives the bus-ride QR payment screen. Each method issues one AppNetUtils request, subscribes
 * with a JsonObserver or JsonObserverWithLoading, and reports the outcome to mView from
 * BasePresenter. A card picked in showSelectDialog goes to the view's verifyUmsBindCard.
 * getUmsToken turns a card into either a bind-card page or a call to getBusTakingCodeUrl, whose QR
 * number reaches showQrCode. getQrCodePayStatus maps the order status to view callbacks, and
 * verifyPayPsw and notifyVerifyResult handle the password step. Callbacks use mView directly, so a
 * view must be attached when responses arrive.
 */
package com.chinaums.jnsmartcity.activitymvp.BusTaking;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.adapter.card.UmsPayDialogListAdapter;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.buspay.BusTakingCodeAction;
import com.chinaums.retrofitnet.api.bean.buspay.GetBusQrCodeStatusAction;
import com.chinaums.retrofitnet.api.bean.buspay.GetTokenForUmsAddCardAction;
import com.chinaums.retrofitnet.api.bean.buspay.NotifyPayResultAction;
import com.chinaums.retrofitnet.api.bean.buspay.VerifyPayPwdAction;
import com.chinaums.retrofitnet.api.bean.buspay.VerifyUmsBindCardAction;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;

import java.util.List;

public class BusTakingPresenter extends BasePresenter<BusTakingContract.View> implements BusTakingContract.Presenter {

    @Override
    public void getBusTakingCodeUrl(Context context, String vaBankCardNo, String vaBankCardSeqId, String vaBankCardAccessId, String vaMobile) {
        // Requests the QR code for the given card fields. On success only the response's QR number
        // reaches the view, and errors go to the base observer's handling.
        AppNetUtils.getBusTakingCodeUrl(context, vaBankCardNo, vaBankCardSeqId, vaBankCardAccessId, vaMobile)
                .subscribe(new JsonObserver<BusTakingCodeAction.Response>(context) {
                               @Override
                               public void onSuccess(BusTakingCodeAction.Response bean) {
                                   mView.showQrCode(bean.getQrNo());
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                               }
                           }
                );

    }

    @Override
    public void showSelectDialog(Context context, List<MyBankCardItemBean> data) {
        // Every way out of this dialog closes it: picking a card, tapping back or tapping add.
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bus_select_bank, null);
        ImageView back = (ImageView) contentView.findViewById(R.id.pop_back);
        ImageView add = (ImageView) contentView.findViewById(R.id.pop_add);
        ListView listView = contentView.findViewById(R.id.rv_pop);

        UmsPayDialogListAdapter mAdapter = new UmsPayDialogListAdapter(context, data);
        listView.setAdapter(mAdapter);
        // No header views are added to this ListView, so position indexes data directly. The card
        // is handed to the view before the dialog closes.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            mView.verifyUmsBindCard(data.get(position));
            dialog.dismiss();
        });

        listView.setAdapter(mAdapter);

        RxViewUtils.click(back, o -> {
            dialog.dismiss();
        });
        // The view is told to add a card first, then the picker is dismissed.
        RxViewUtils.click(add, o -> {
            mView.addBankCard();
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
        // The window is adjusted after show(). Zero decor padding plus MATCH_PARENT width lets the
        // list span the screen edge to edge, pinned to the bottom at a fixed height of 800 pixels.
        Window dialogWindow = dialog.getWindow();
        if (dialog != null && dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = 800;
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM; //此处可以设置dialog显示的位置
                dialogWindow.setAttributes(lp);
                dialogWindow.setWindowAnimations(R.style.show_bottom_dialog);
            }

        }
    }

    @Override
    public void getQrCodePayStatus(Context context, String qrNo) {
        AppNetUtils.getBusQrCodeStatus(qrNo)
                .subscribe(new JsonObserver<GetBusQrCodeStatusAction.Response>(context) {

                               @Override
                               public void onSuccess(GetBusQrCodeStatusAction.Response dataObj) {
                                   // A response with no QR info or no order status is ignored, and
                                   // the view keeps its current state.
                                   if (dataObj == null || dataObj.getQrcodeInfo() == null) {
                                       return;
                                   }
                                   if (dataObj.getQrcodeInfo().getOrderStatus() == null) {
                                       return;
                                   }
                                   // Any status other than "1" first switches the view to paying,
                                   // and the switch below then runs as well. Status "5" gives
                                   // paying() then payFail(), "6" gives paying() then
                                   // paySuccess(), and an unknown value such as "9" gives paying()
                                   // alone.
                                   if (!TextUtils.equals(dataObj.getQrcodeInfo().getOrderStatus(), "1")) {
                                       mView.paying();
                                   }

                                   switch (dataObj.getQrcodeInfo().getOrderStatus()) {
                                       case "1"://待支付
                                           break;
                                       case "2"://风控待确认
                                           mView.showPwdInput();
                                           break;
                                       case "3"://待受理
                                       case "4"://支付中
                                           break;
                                       case "5"://失败
                                           mView.payFail();
                                           break;
                                       // Status "6" is the only value that reports success to the
                                       // view.
                                       case "6":
                                           mView.paySuccess();
                                           break;
                                       default:
                                           break;
                                   }

                               }

                               @Override
                               public void onFail(ResponseThrowable bean) {
                                   // A failed status query only logs, so the view is left
                                   // unchanged.
                                   Log.d("", "onFail");
                               }
                           }
                );
    }

    @Override
    public void verifyPayPsw(Context context, String payPwd) {
        AppNetUtils.verifyPayPsw(payPwd)
                .subscribe(new JsonObserverWithLoading<VerifyPayPwdAction.Response>(context) {
                               @Override
                               public void onSuccess(VerifyPayPwdAction.Response data) {
                                   mView.verifyPaySuccess();
                               }

                               @Override
                               public void onFail(ResponseThrowable t) {
                                   // After the base failure handling, the view is asked for the
                                   // password again, so a failed check loops back to input rather
                                   // than ending the flow.
                                   super.onFail(t);
                                   mView.showPwdInput();
                               }
                           }
                );
    }

    @Override
    public void notifyVerifyResult(Context context, String qrCode, String verifyResult) {
        // Reports the verification result for the QR code. The success handler is empty, so the
        // user sees only the loading indicator and any base error handling.
        AppNetUtils.notifyPayResult(qrCode, verifyResult)
                .subscribe(new JsonObserverWithLoading<NotifyPayResultAction.Response>(context) {
                               @Override
                               public void onSuccess(NotifyPayResultAction.Response data) {

                               }

                           }
                );
    }

    @Override
    public void getUmsToken(Context context, MyBankCardItemBean selectBankCard, String payType) {
        // Looks up an add-card token by card number. As soon as the response arrives, the selected
        // card is shown on the view, whichever branch follows.
        AppNetUtils.getUmsAddCardToken(selectBankCard.getCardNumber())
                .subscribe(new JsonObserverWithLoading<GetTokenForUmsAddCardAction.Response>(context) {
                               @Override
                               public void onSuccess(GetTokenForUmsAddCardAction.Response data) {
                                   mView.showBank(selectBankCard);
                                   // When isVaToken is "true" and a token is present, the token
                                   // replaces the card number as the first argument to
                                   // getBusTakingCodeUrl. With an empty token, the bind-card HTML
                                   // is fetched and opened instead.
                                   if (TextUtils.equals(data.getIsVaToken(), "true")) {
                                       if (TextUtils.isEmpty(data.getToken())) {
                                           AppNetUtils.verifyUmsBindCard(selectBankCard.getCardPhone(), selectBankCard.getCardNumber(), UserInfoManager.getInstance().getRealName())
                                                   .subscribe(new JsonObserverWithLoading<VerifyUmsBindCardAction.Response>(context) {
                                                       @Override
                                                       public void onSuccess(VerifyUmsBindCardAction.Response data2) {
                                                           mView.openUmsBindCard(data2.getHtml());
                                                       }
                                                   });
                                           // Ends this branch, so no QR code is requested while
                                           // the card is not yet bound.
                                           return;
                                       }
                                       // Arguments are positional: payType fills vaBankCardSeqId,
                                       // the card type fills vaBankCardAccessId and the card phone
                                       // fills vaMobile.
                                       getBusTakingCodeUrl(context, data.getToken(), payType, selectBankCard.getCardType(), selectBankCard.getCardPhone());
                                   } else {
                                       // For any isVaToken other than "true", null included, the
                                       // raw card number is sent.
                                       getBusTakingCodeUrl(context, selectBankCard.getCardNumber(), payType, selectBankCard.getCardType(), selectBankCard.getCardPhone());
                                   }
                               }
                           }
                );
    }

}
