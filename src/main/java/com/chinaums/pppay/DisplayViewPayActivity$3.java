/*
 * Click listener that dismisses the activity's card-list popup when it is showing. The clicked
 * view is ignored, and nothing else happens.
 */
package com.chinaums.pppay;

import android.view.View;

/*viewPay页面的listener的监听事件*/


final class DisplayViewPayActivity$3 implements View.OnClickListener {
    DisplayViewPayActivity$3(DisplayViewPayActivity displayviewpayactivity) {
        activity = displayviewpayactivity;
    }

    final DisplayViewPayActivity activity;
    public final void onClick(View view) {
        if(activity.cardListPopup.isShowing())
            activity.cardListPopup.dismiss();
    }
}
