/*
 * Six-digit code field with the clear icon and no grouping.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 短信验证码输入框：数字，最多 6 位。
 */
public class SMSCodeEditText extends ClearEditText {

    public SMSCodeEditText(Context context) {
        this(context, null);
    }

    public SMSCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Replaces the whole filter array, so a maxLength from the layout has no effect and the
        // limit is always 6 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
