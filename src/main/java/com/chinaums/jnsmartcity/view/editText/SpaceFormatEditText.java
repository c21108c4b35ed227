/*
 * Shared base for grouped-number fields: subclasses give the group sizes and a digit limit, and a
 * text watcher re-inserts spaces after every edit while keeping the cursor beside the same digit.
 * A length filter sized from the digit limit plus a space count caps the input. The watcher
 * rewrites the text through Editable.replace, which fires the watcher again, so a flag suppresses
 * that nested call.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 按分组插入空格显示的输入框（手机号 3-4-4、银行卡 4-4-4…、身份证 6-8-4），
 * getInputNumString() 取回不带空格的内容。
 */
abstract class SpaceFormatEditText extends ClearEditText {

    /**
     * True only while the watcher is rewriting the text.
     */
    private boolean formatting;

    SpaceFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // maxDigits() runs before subclass constructors finish, so overrides must return
        // constants, not fields. Phone: 11 digits plus 2 spaces gives 13.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDigits() + groups(maxDigits()))});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the nested call triggered by s.replace below.
                if (formatting) return;
                String raw = ereaseSpace(s.toString());
                String formatted = format(raw);
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    int sel = Math.max(0, getSelectionEnd());
                    // Digits before the cursor, counted before the rewrite, anchor where the
                    // cursor goes afterwards.
                    int digitsBefore = ereaseSpace(s.subSequence(0, Math.min(sel, s.length())).toString()).length();
                    s.replace(0, s.length(), formatted);
                    // Example: typing "5" at the end of "138 1234" gives "138 12345", rewritten as
                    // "138 1234 5"; digitsBefore is 8, so the cursor returns to the end, index 10.
                    setSelection(positionOf(formatted, digitsBefore));
                    formatting = false;
                }
            }
        });
    }

    /** 每组的长度，最后一组可不满 */
    abstract int[] groupSizes();

    abstract int maxDigits();

    /**
     * Counts the sizes passed before their running sum reaches digits, then adds whole groups of
     * the last size for any remainder. Phone {3,4,4} with 11: sums 3 and 7 add one each, 11 stops
     * the loop, result 2.
     */
    private int groups(int digits) {
        int n = 0, sum = 0;
        for (int g : groupSizes()) {
            sum += g;
            if (sum >= digits) break;
            n++;
        }
        if (sum < digits) {
            int last = groupSizes()[groupSizes().length - 1];
            n += (digits - sum - 1) / last + 1;
        }
        return n;
    }

    String format(String raw) {
        StringBuilder sb = new StringBuilder();
        int[] sizes = groupSizes();
        int gi = 0, inGroup = 0;
        for (int i = 0; i < raw.length(); i++) {
            // After the listed sizes run out the last one repeats, so {4} yields groups of four
            // indefinitely.
            int size = sizes[Math.min(gi, sizes.length - 1)];
            // A space goes in only before a character that starts a new group, so the text never
            // ends with a space.
            if (inGroup == size) {
                sb.append(' ');
                gi++;
                inGroup = 0;
            }
            sb.append(raw.charAt(i));
            inGroup++;
        }
        return sb.toString();
    }

    /**
     * Returns the index just after the given number of non-space characters, before any space that
     * follows: 3 in "138 1234" gives 3, 0 gives 0, and a count too large gives the length.
     */
    private static int positionOf(String formatted, int digits) {
        int count = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (count == digits) return i;
            if (formatted.charAt(i) != ' ') count++;
        }
        return formatted.length();
    }
}
