/*
 * Password field that never holds the typed digits. The keypad sends only a count, and
 * onInputPassword and onDeletePassword redraw that many mask stars, while the digits stay in a
 * native buffer addressed by the field's index in its SecurityKeypad. SecurityKeypad.addEditText
 * runs init to set keypad. getEncryptPassword and setPasswordLength read keypad without a null
 * check, so they need init to have run first.
 */
package com.chinaums.securitykeypad;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;

public class SKEditText extends EditText {
    Context context = null;
    /**
     * Ten stars, so the count passed to onInputPassword or onDeletePassword must be in 0 to 10;
     * setText(mask, 0, cnt) shows the first cnt of them.
     */
    private char[] mask = {'*', '*', '*', '*', '*', '*', '*', '*', '*', '*'};
    SecurityKeypad keypad = null;

    private int passwordLength = 6;

    public SKEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
    }

    public SKEditText(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    public SKEditText(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    /**
     * Empties the native buffer at this field's index before blanking the text; with no keypad
     * only the visible stars are cleared.
     */
    public void clear() {
        if (this.keypad != null) {
            NatvieHelper.ClearBuffer(this.keypad.getSKEditTextIndex(this));
        }
        setText("");
    }

    public String getEncryptPassword(String paramString1, String paramString2) {
        int i = this.keypad.getSKEditTextIndex(this);
        // -1 means the field was never added to this keypad, so there is no native buffer to
        // encrypt.
        if (i == -1) {
            return null;
        }

        return NatvieHelper.GetSKEditTextEncryptPassword(paramString1, paramString2, i, ActivityRegistry.getKey());
    }

    public int getPasswordLength() {
        return this.passwordLength;
    }

    @TargetApi(11)
    public void init(SecurityKeypad paramSecurityKeypad) {
        KeypadLog.debug("SKEditText", "w=" + getWidth() + " ,h=" + getHeight());
        this.keypad = paramSecurityKeypad;
        // keep the system soft keyboard from showing when the field gains focus
        try {
            Method localMethod = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            localMethod.setAccessible(true);
            localMethod.invoke(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnTouchListener(new EditTextTouchListener(this));
        setOnFocusChangeListener(new EditTextFocusListener(this));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void onDeletePassword(int cnt) {
        setText(mask, 0, cnt);
        Editable passwordEditable = getText();
        // Styles the whole masked text and puts the cursor after the last star; for example, cnt 3
        // shows "***" with the selection at 3.
        passwordEditable.setSpan(new StyleSpan(1), 0, passwordEditable.toString().length(), 18);
        setSelection(cnt);
    }

    public void onInputPassword(int cnt) {
        setText(mask, 0, cnt);
        Editable passwordEditable = getText();
        passwordEditable.setSpan(new StyleSpan(1), 0, passwordEditable.toString().length(), 18);

        setSelection(cnt);
    }

    public void setPasswordLength(int paramInt) {
        int i = this.keypad.getSKEditTextIndex(this);
        if (i == -1) {
            return;
        }
        // The native length is set first, and the Java copy changes only for a registered field;
        // openKeyPad copies this value into SecurityKeypad.passwordLength.
        NatvieHelper.SetSKEditTextPasswordLength(paramInt, i);
        this.passwordLength = paramInt;
    }
}
