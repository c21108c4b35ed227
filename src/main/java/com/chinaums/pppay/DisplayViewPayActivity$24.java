/*
 * Dialog handler whose handle() only calls DisplayViewPayActivity.access$8300 for the activity
 * given to the constructor.
 */
package com.chinaums.pppay;

import com.chinaums.pppay.util.HandleDialogData;

final class DisplayViewPayActivity$24 implements HandleDialogData {
    DisplayViewPayActivity$24(DisplayViewPayActivity displayviewpayactivity) {
        activity = displayviewpayactivity;
    }

    final DisplayViewPayActivity activity;
    public final void handle() {
        DisplayViewPayActivity.access$8300(activity);
    }
}
