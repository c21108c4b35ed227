/*
 * Checks each edit to a money amount by building the text that would result and rejecting the
 * whole edit if that text breaks any rule, so a paste of "12a" is refused entirely.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只收数字和一个小数点，小数最多两位，整数最大 MAX_VALUE，首位 0 后只能接小数点。
 */
public class CashierInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;
    private static final double MAX_VALUE = 99999999.99;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String src = source.subSequence(start, end).toString();
        // Candidate value: text before the edit, the inserted text, then text after the replaced
        // range. Typing "5" after "12.3" gives "12.35".
        String result = dest.subSequence(0, dstart) + src + dest.subSequence(dend, dest.length());
        // Clearing the field is always allowed.
        if (result.isEmpty()) return null;
        if (!result.matches("[0-9.]*")) return "";
        if (result.startsWith(".")) return "";
        int dot = result.indexOf('.');
        if (dot >= 0) {
            if (result.indexOf('.', dot + 1) >= 0) return "";
            // Counts the characters after the dot: "12.345" has 3 and is rejected.
            if (result.length() - dot - 1 > POINTER_LENGTH) return "";
        }
        String intPart = dot >= 0 ? result.substring(0, dot) : result;
        // Blocks "05" but allows "0" and "0.5"; it also rejects a deletion that would leave such a
        // value, such as removing the dot from "0.5".
        if (intPart.length() > 1 && intPart.startsWith("0")) return "";
        try {
            // A trailing dot, as in "12.", is compared as "12.0"; "100000000" exceeds 99999999.99
            // and is rejected.
            if (Double.parseDouble(result.endsWith(".") ? result + "0" : result) > MAX_VALUE) return "";
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
