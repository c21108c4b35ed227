/*
 * Dialog handler that closes the activity's card-list popup if it is showing, then calls
 * DisplayViewPayActivity.access$8900 on the same activity.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.HandleDialogData;

final class DisplayViewPayActivity$10 implements HandleDialogData {
    DisplayViewPayActivity$10(DisplayViewPayActivity displayviewpayactivity) {
        activity = displayviewpayactivity;
    }

    final DisplayViewPayActivity activity;
    public final void handle() {
        if (activity.cardListPopup.isShowing())
            activity.cardListPopup.dismiss();
        DisplayViewPayActivity.access$8900(activity);
    }
}
