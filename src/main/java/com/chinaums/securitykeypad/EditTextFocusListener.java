package com.chinaums.securitykeypad;

import android.view.View;

/**
 * A password field that gains focus becomes the keypad's current field.
 */
final class EditTextFocusListener implements View.OnFocusChangeListener {
    private final SKEditText editText;

    EditTextFocusListener(SKEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && editText.keypad != null) {
            editText.keypad.setCurrentSKEditText(editText);
        }
    }
}
