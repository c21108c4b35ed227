package com.chinaums.securitykeypad;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a password field makes it the keypad's current field and opens the keypad.
 */
final class EditTextTouchListener implements View.OnTouchListener {
    private final SKEditText editText;

    EditTextTouchListener(SKEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && editText.keypad != null
                && editText.context instanceof Activity) {
            editText.requestFocus();
            editText.keypad.setCurrentSKEditText(editText);
            editText.keypad.openKeyPad((Activity) editText.context);
        }
        // consumed, so the system keyboard does not open
        return true;
    }
}
