/*
 * Dialog handler that abandons the current payment. It clears the shared currentPaySn, sets paused
 * and runs the activity's access$ helpers. It then exits with status "1019" and the matching
 * status message.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.HandleDialogData;

final class DisplayViewPayActivity$8 implements HandleDialogData {
    DisplayViewPayActivity$8(DisplayViewPayActivity displayviewpayactivity) {
        activity = displayviewpayactivity;
    }

    final DisplayViewPayActivity activity;
    public final void handle() {
        // The null check means unregisterReceiver and access$8800 run only when a receiver is
        // held.
        if(activity.payReceiver != null){
            activity.unregisterReceiver(activity.payReceiver);
            DisplayViewPayActivity.access$8800(activity);
        }
        DisplayViewPayActivity.currentPaySn = "";
        DisplayViewPayActivity.access$8400(activity);
        DisplayViewPayActivity.paused = true;
        DisplayViewPayActivity.access$8500(activity);
        activity.exitWithStatus("1019", activity.getResources().getString(R.string.pos_pay_status_1019));
    }
}
