/*
 * ID-number field shown in 6-8-4 groups; an extra input filter, placed after any existing ones,
 * lets only digits, spaces and a single X through, and X only where it would be the 18th
 * character.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 身份证号输入框：按 6-8-4 显示，只收数字和末位的 X。
 */
public class IdentityCardClearEditText extends SpaceFormatEditText {

    public IdentityCardClearEditText(Context context) {
        this(context, null);
    }

    public IdentityCardClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The parent constructor has already installed its length filter; copying the array keeps
        // it and appends this filter.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                int digits = 0;
                // Counts digits and X already before the insertion point; characters after it are
                // not counted.
                for (int j = 0; j < dstart; j++) {
                    char d = dest.charAt(j);
                    if (Character.isDigit(d) || d == 'X' || d == 'x') digits++;
                }
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Spaces must pass because the formatter's replace() of the whole text goes
                    // through the filters too.
                    if (Character.isDigit(c) || c == ' ') {
                        sb.append(c);
                        if (c != ' ') digits++;
                    } else if ((c == 'x' || c == 'X') && digits == maxDigits() - 1) {
                        sb.append('X');
                        digits++;
                    }
                }
                // Returning null keeps the source as typed; otherwise the filtered text replaces
                // it, dropping letters and misplaced X.
                return sb.length() == end - start && sb.toString().equals(source.subSequence(start, end).toString()) ? null : sb;
            }
        };
        setFilters(filters);
    }

    @Override
    int[] groupSizes() {
        return new int[]{6, 8, 4};
    }

    @Override
    int maxDigits() {
        return 18;
    }
}
