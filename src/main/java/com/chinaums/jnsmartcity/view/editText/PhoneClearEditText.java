/*
 * Phone-number field: the parent formatter splits up to 11 characters into 3-4-4, and the phone
 * input type brings up a dial-pad keyboard.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 手机号输入框：按 3-4-4 显示，如 "138 1234 5678"。
 */
public class PhoneClearEditText extends SpaceFormatEditText {

    public PhoneClearEditText(Context context) {
        this(context, null);
    }

    public PhoneClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    int[] groupSizes() {
        // With 11 digits these sizes give exactly two spaces, 13 characters in all.
        return new int[]{3, 4, 4};
    }

    @Override
    int maxDigits() {
        return 11;
    }
}
