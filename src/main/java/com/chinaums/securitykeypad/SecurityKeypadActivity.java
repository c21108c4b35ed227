/*
 * Screen that hosts KeypadView and ends a keypad session. Pressing Back, or touching outside the
 * keypad, broadcasts the cancel action to SecurityKeypad's receiver through LocalBroadcastManager
 * and then finishes this activity. The finished flag keeps the two paths from sending cancel
 * twice. The touchable flag keeps touches that arrive before onResume from cancelling.
 */
package com.chinaums.securitykeypad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class SecurityKeypadActivity extends Activity {
    private View keypadView = null;
    private boolean finished = false;
    private boolean touchable = false;

    public void onCreate(Bundle savedInstanceState) {
        KeypadLog.debug("SecurityKeypadActivity", "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(8192);
        KeypadLog.debug("SecurityKeypadActivity", "createActivityView");
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.alignWithParent = true;
        layoutParams.addRule(12);
        Button button = new Button(this);
        button.setLayoutParams(layoutParams);
        this.keypadView = new KeypadView(this);
        this.keypadView.setLayoutParams(layoutParams);
        layout.addView(this.keypadView);
        this.setContentView(layout);

        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        KeypadLog.debug("SecurityKeypadActivity", "onDestroy");

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends cancel and finishes the activity. The event is still passed to super
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !this.finished) {
            // Set before sending, so a repeated Back or a later outside touch cannot broadcast a
            // second cancel.
            this.finished = true;
            Intent cancleIntent = new Intent(SecurityKeypad.actionName);
            cancleIntent.putExtra(SecurityKeypad.actionKey, SecurityKeypad.cancelAction);
            LocalBroadcastManager lB = LocalBroadcastManager.getInstance(this);
            lB.sendBroadcast(cancleIntent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        KeypadLog.debug("SecurityKeypadActivity", "onResume");
        super.onResume();
        // Outside touches cancel only after the activity is resumed; the cancel path clears this
        // flag again.
        this.touchable = true;
    }

    public boolean onTouchEvent(MotionEvent event) {

        KeypadLog.debug(
                "SecurityKeypadActivity",
                "onTouchEvent mCurrX=" + event.getX() + ", mCurrY="
                        + event.getY() + ", action=" + event.getAction()
                        + ", mHasFinish=" + this.finished + ", mTouchable="
                        + this.touchable);
        View keypadView = this.keypadView;
        int[] locations = new int[2];
        // Gets the keypad's top-left corner in window coordinates. A touch counts as inside when
        // it lies within that corner plus the view's width and height, edges included; for
        // example, a corner at (0, 800) with size 1080×600 accepts y from 800 to 1400.
        keypadView.getLocationInWindow(locations);
        int x = locations[0];
        int y = locations[1];
        KeypadLog.debug("SecurityKeypadActivity",
                "onTouchEvent mCurrX=" + event.getX() + ", mCurrY="
                        + event.getY() + ", x=" + x + ", y=" + y + ", width="
                        + keypadView.getMeasuredWidth() + ", height="
                        + keypadView.getMeasuredHeight());
        boolean isInKeypadView = true;
        if (event.getX() < x || event.getX() > x + keypadView.getWidth() ||
                event.getY() < y || event.getY() > y + keypadView.getHeight()) {
            isInKeypadView = false;
        }

        // a touch outside the keypad cancels input
        if (!isInKeypadView && !this.finished && this.touchable) {
            this.finished = true;
            this.touchable = false;
            Intent cancleIntent = new Intent(SecurityKeypad.actionName);
            cancleIntent.putExtra(SecurityKeypad.actionKey, SecurityKeypad.cancelAction);
            LocalBroadcastManager lB = LocalBroadcastManager.getInstance(this);
            lB.sendBroadcast(cancleIntent);
            this.finish();
        }

        // The event goes on to super whether or not it caused a cancel.
        return super.onTouchEvent(event);
    }
}
