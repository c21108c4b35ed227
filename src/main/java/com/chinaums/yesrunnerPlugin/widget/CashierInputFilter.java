/*
 * Checks each edit of an amount field by building the whole text the edit would produce and
 * testing that; it returns null to accept the edit, "" to reject it, or a replacement for the
 * inserted text.
 */
package com.chinaums.yesrunnerPlugin.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An input filter for amounts: digits and one decimal point, with at most the given number of
 * digits after the point. A point typed first becomes "0.".
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private final int pointerLength;

    public CashierInputFilter(int pointerLength) {
        this.pointerLength = pointerLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.subSequence(start, end).toString();
        String destText = dest.toString();
        // An empty source is a deletion, so it is accepted at once.
        if (sourceText.isEmpty()) {
            return null;
        }
        for (int i = 0; i < sourceText.length(); i++) {
            char c = sourceText.charAt(i);
            // One bad character rejects the whole insertion, e.g. a pasted "1a".
            if (!Character.isDigit(c) && c != '.') {
                return "";
            }
        }
        // Example with pointerLength 2 and dest "12.3": typing "4" at the end gives "12.34", two
        // decimals, accepted; then "5" gives "12.345", three, rejected.
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        int point = result.indexOf(POINTER);
        if (point >= 0) {
            if (result.indexOf(POINTER, point + 1) >= 0) {
                return "";
            }
            if (result.length() - point - 1 > pointerLength) {
                return "";
            }
            // Typing "." into an empty field gives result "." with the point at 0, so "0." is
            // inserted instead.
            if (point == 0 && dstart == 0 && sourceText.startsWith(POINTER)) {
                return "0" + sourceText;
            }
        }
        return null;
    }
}
