/*
 * Resend-SMS-code control: it is disabled while a request or the countdown runs, and it shows the
 * seconds left. Its timer comes from the application singleton with this view as the listener, so
 * ticks reach onChange and the end reaches onStop. Callers use startRequest, then startWaiting,
 * and stopWaitingOrRequest to abort either one.
 */
package com.chinaums.jnsmartcity.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.app.MyApplication;

public class SendSmsCodeTextView extends TextView implements MyApplication.TimerChangedListener {
    private long _desIntervals = 1000; // 递减时间间隔
    private long _waitingTime = _desIntervals * 60; // 等待的时间

    private Context _context;
    private CountDownTimer timer;

    public SendSmsCodeTextView(Context context) {
        super(context);
        this._context = context;
        timer = MyApplication.getInstance().getCountDownTimer(this);
    }

    public SendSmsCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this._context = context;
        timer = MyApplication.getInstance().getCountDownTimer(this);
    }

    public SendSmsCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._context = context;
        timer = MyApplication.getInstance().getCountDownTimer(this);
    }

    @Override
    public void onChange(long time) {
        this.setEnabled(false);
        // The tick time is in milliseconds and is shown as whole seconds between two string
        // resources, so 59000 becomes 59.
        this.setText(_context.getString(R.string.register_resend_l) + (time / 1000) + _context.getString(R.string.register_resend_r));
    }

    @Override
    public void onStop() {
        this.setEnabled(true);
        this.setText(R.string.register_resend_sms);
    }

    public void startRequest() {
        this.setEnabled(false);
    }

    public void startWaiting() {
        this.setEnabled(false);
        timer.start();
    }

    /**
     * Re-enables the view and cancels the shared timer, but leaves the current text as it is.
     */
    public void stopWaitingOrRequest() {
        this.setEnabled(true);
        timer.cancel();
    }
}
