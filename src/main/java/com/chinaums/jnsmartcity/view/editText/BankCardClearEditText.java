/*
 * Card-number field with a numeric keyboard; the parent formatter repeats the single group size,
 * so 16 digits show as "6222 0212 3456 7890".
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 银行卡号输入框：每 4 位一组，如 "6222 0212 3456 78"，最多 19 位。
 */
public class BankCardClearEditText extends SpaceFormatEditText {

    public BankCardClearEditText(Context context) {
        this(context, null);
    }

    public BankCardClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    int[] groupSizes() {
        // One size only: the formatter reuses the last entry for every following group.
        return new int[]{4};
    }

    @Override
    int maxDigits() {
        return 19;
    }
}
