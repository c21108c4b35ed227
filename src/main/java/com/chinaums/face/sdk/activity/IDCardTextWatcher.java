/*
 * Rebuilds the field's text after every edit and writes it back only when it differs. A flag
 * guards that write, so the change event it causes is skipped.
 */
package com.chinaums.face.sdk.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 身份证号输入格式化：按 6-8-4 分组插入空格，x 转为大写 X，并限制总长度（含空格）
 */
public class IDCardTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * True while this watcher replaces the text itself, so the nested afterTextChanged returns at
     * once instead of recursing.
     */
    private boolean formatting;

    private IDCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static void bind(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new IDCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String raw = s.toString().replaceAll(" ", "").toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // Spaces go before the 7th and 15th characters, so "1234567890123456" becomes "123456
            // 78901234 56".
            if (i == 6 || i == 14) {
                sb.append(' ');
            }
            sb.append(raw.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            // The cursor always moves to the end after a rewrite, even when the edit was in the
            // middle.
            editText.setSelection(editText.getText().length());
        }
    }
}
