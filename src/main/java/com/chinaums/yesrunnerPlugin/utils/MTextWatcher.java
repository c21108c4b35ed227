package com.chinaums.yesrunnerPlugin.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a text field to at most maxLength characters: longer input is cut back and a toast says so.
 */
public class MTextWatcher {
    private final Activity activity;
    private final int maxLength;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > maxLength) {
                s.delete(maxLength, s.length());
                BasicsTools.showToast(activity, "最多输入" + maxLength + "个字");
            }
        }
    };

    public MTextWatcher(Activity activity, int maxLength) {
        this.activity = activity;
        this.maxLength = maxLength;
    }
}
