/*
 * Reformats a phone-number field as the user types, rewriting the text with spaces at fixed
 * positions and moving the cursor so it stays after the same number of non-space characters.
 */
package com.chinaums.jnsmartcity.utils.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入框按 3 4 4 分组加空格（138 0000 0000），光标保持在原来的数字后面
 */
public abstract class MoblieTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * Guards against the nested onTextChanged that setText below triggers.
     */
    private boolean formatting;

    public MoblieTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // Only spaces are stripped; any other character is kept and counted like a digit.
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the 4th and 8th characters only; longer input gets no more, e.g.
            // 12 digits give "138 0000 00001".
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (formatted.equals(text)) {
            return;
        }
        // 光标前的数字个数不变
        int cursor = editText.getSelectionStart();
        int digitsBefore = 0;
        // Counts the non-space characters before the cursor in the unformatted text.
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (text.charAt(i) != ' ') {
                digitsBefore++;
            }
        }
        int newCursor = 0;
        int seen = 0;
        // Walks the formatted text until as many are passed: typing a 4th digit gives "1380" with
        // the cursor at 4, which moves to 5 in "138 0"; deleting the space in "138 0000" leaves
        // the cursor at 3, before the restored space.
        while (newCursor < formatted.length() && seen < digitsBefore) {
            if (formatted.charAt(newCursor) != ' ') {
                seen++;
            }
            newCursor++;
        }
        formatting = true;
        editText.setText(formatted);
        editText.setSelection(Math.min(newCursor, formatted.length()));
        formatting = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
