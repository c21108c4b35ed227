package com.chinaums.pppay.util;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chinaums.pppay.R;

/**
 * The "get SMS code" button: after a code is sent it counts down and cannot be pressed until the count ends.
 */
public class TimerButton extends Button {
    private CountDownTimer timer;
    private CharSequence idleText;

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * seconds above 0 starts the count and moves the focus to input; -1 (any value up to 0) stops it and makes
     * the button usable again. tip, when given, shows the count as well.
     */
    public void resetTime(Activity activity, int seconds, EditText input, final TextView tip) {
        if (idleText == null) {
            idleText = getText();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (seconds <= 0) {
            setEnabled(true);
            setText(idleText);
            return;
        }
        setEnabled(false);
        if (input != null) {
            input.requestFocus();
        }
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = getResources().getString(R.string.ppplugin_timer_countdown,
                        (int) (millisUntilFinished / 1000));
                setText(text);
                if (tip != null) {
                    tip.setText(text);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(idleText);
            }
        };
        timer.start();
    }
}
