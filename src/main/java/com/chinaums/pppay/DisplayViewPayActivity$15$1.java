/*
 * Runnable that the remove-bind-card error callback posts; when it runs, it calls
 * DisplayViewPayActivity.access$8900 on that callback's activity.
 */
package com.chinaums.pppay;

final class DisplayViewPayActivity$15$1
implements Runnable {
    final DisplayViewPayActivity$15 outer;

    DisplayViewPayActivity$15$1(DisplayViewPayActivity$15 displayviewpayactivity$15) {
        this.outer = displayviewpayactivity$15;
    }

    public final void run() {
        DisplayViewPayActivity.access$8900(this.outer.activity);
    }
}
