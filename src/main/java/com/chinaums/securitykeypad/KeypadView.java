/*
 * Builds a four-by-three grid of buttons in code and turns each press into a NatvieHelper call
 * followed by a local broadcast. Each button's tag holds its key string, and onClick reads the tag
 * back to choose between delete, done and a digit. Only the count returned by NatvieHelper is
 * broadcast, never the digit itself.
 */
package com.chinaums.securitykeypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chinaums.pppay.R;

/**
 * The digit keypad: 1-9, delete, 0, done. A digit goes into the current password buffer (NatvieHelper), never
 * into a view; the fields learn only the count, by the local broadcasts SecurityKeypad listens to (click,
 * delete, finish). Done closes the keypad; a full field takes no more digits.
 */
public class KeypadView extends LinearLayout implements View.OnClickListener {
    /**
     * Laid out three keys per row at index row * 3 + col. So row 3, col 0 gives index 9, DEL, and
     * row 3, col 2 gives index 11, OK.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK"};

    public KeypadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8));
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                Button button = new Button(context);
                button.setTag(key);
                button.setGravity(Gravity.CENTER);
                if ("DEL".equals(key)) {
                    button.setText(R.string.pppay_keypad_delete);
                } else if ("OK".equals(key)) {
                    button.setText(R.string.pppay_keypad_done);
                } else {
                    button.setText(key);
                }
                button.setOnClickListener(this);
                // Width 0 with weight 1 splits each row into three equal columns.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        if ("DEL".equals(key)) {
            int count = NatvieHelper.DeleteDigit();
            // A negative count is dropped with no broadcast and no error message, unlike a failed
            // append.
            if (count >= 0) {
                send(SecurityKeypad.deleteAction, count);
            }
        } else if ("OK".equals(key)) {
            finishInput();
        } else {
            // charAt(0) is the digit character, since every key other than DEL and OK is a single
            // digit.
            int count = NatvieHelper.AppendDigit(key.charAt(0));
            if (count < 0) {
                KeypadErrorHandler.handle(getContext(), count);
                return;
            }
            send(SecurityKeypad.clickAction, count);
        }
    }

    private void finishInput() {
        // Passing -1 keeps the count extra off the finish broadcast.
        // LocalBroadcastManager.sendBroadcast queues delivery on the main looper, so receivers run
        // after this handler returns, by which time finish() has already been called.
        send(SecurityKeypad.finishAction, -1);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void send(String action, int count) {
        Intent intent = new Intent(SecurityKeypad.actionName);
        intent.putExtra(SecurityKeypad.actionKey, action);
        // For the finish event the count extra is absent, so a receiver that reads it with a
        // default gets that default rather than a real count.
        if (count >= 0) {
            intent.putExtra(SecurityKeypad.countKey, count);
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
