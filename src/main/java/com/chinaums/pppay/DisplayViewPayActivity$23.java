/*
 * Handles the reply to a status query for a QR or barcode payment. An order state of "1" or "2"
 * opens ActivityPayResult with the order's amounts, bank name and id. State "2" also passes
 * respInfo. Any other state is reported through DisplayViewPayActivity.access$5400 with the
 * server's respInfo. A request error with code "8001" goes to the same method. Other errors,
 * failures and timeouts only show a toast.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetPosStringCodePayStatusAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;

/*获取二维码/条码支付状态后的callback类*/
final class DisplayViewPayActivity$23 extends NetCallback {
    final DisplayViewPayActivity activity;
    DisplayViewPayActivity$23(DisplayViewPayActivity displayviewpayactivity) {
        super();
        activity = displayviewpayactivity;
    }

    public final void onError(Context context, String errCode, String errInfo, BaseResponse response){
        // Only code "8001" is passed to access$5400 with errInfo. Every other error code just
        // toasts errInfo.
        if(!Common.isNullOrEmpty(errCode) && "8001".equals(errCode))
            DisplayViewPayActivity.access$5400(activity, activity, errInfo, "", "");
        else
            DialogUtil.showToast(context, errInfo);
    }
    public final void onSuccess(Context context, BaseResponse action) {
        GetPosStringCodePayStatusAction.Response response = (GetPosStringCodePayStatusAction.Response) action;
        // Only errCode "0000" is read as a valid status. Any other code, null or empty, toasts
        // errInfo.
        if (!TextUtils.isEmpty(response.errCode) && response.errCode.equals("0000")) {
            activity.dismissControlDialog();
            // The activity's orderState is updated only for a non-empty state, so an empty one
            // keeps the previous value.
            if (!Common.isNullOrEmpty(response.order.state))
                activity.orderState = response.order.state;
            // The two result screens get the same extras, except that only state "2" adds
            // respInfo.
            if ("1".equals(response.order.state)) {
                Log.d("test123", " getPosStringCodePayStatus order.state 1 ");
                Intent intent = (new Intent(activity, ActivityPayResult.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderState", "1");
                intent.putExtra("orderAmt", response.order.orderAmt);
                intent.putExtra("totalamt", response.order.totalamt);
                intent.putExtra("bankName", response.order.accBankName);
                intent.putExtra("orderId", response.order.orderId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if ("2".equals(response.order.state)) {
                Log.d("test123", " getPosStringCodePayStatus order.state 2 ");
                Intent intent = (new Intent(activity, ActivityPayResult.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderState", "2");
                intent.putExtra("orderAmt", response.order.orderAmt);
                intent.putExtra("totalamt", response.order.totalamt);
                intent.putExtra("bankName", response.order.accBankName);
                intent.putExtra("orderId", response.order.orderId);
                intent.putExtra("respInfo", response.respInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else
                DisplayViewPayActivity.access$5400(activity, activity, response.respInfo, "", "");
        } else {
            DialogUtil.showToast(context, response.errInfo);
        }
    }

    /**
     * A timeout shows the connect_timeout string and starts nothing.
     */
    public final void onTimeout(Context context) {
        DialogUtil.showToast(context, context.getResources().getString(R.string.connect_timeout));
    }
}
