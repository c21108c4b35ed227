/*
 * Rewrites typing in the money field in place. After each edit that changes the length, it drops a
 * leading dot, strips extra leading zeros, limits the fraction to two digits and undoes a
 * keystroke that pushes the value above the maximum. beforeTextChanged records the old length and
 * clears the buffer, onTextChanged captures the new text and sets mIsChange, and afterTextChanged
 * acts only when that flag is set. The watcher's own setText and delete calls re-enter these
 * callbacks, and the flag turns those nested passes into no-ops.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepayWaring;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoenyEditTextWatcher implements TextWatcher {
    /**
     * Lets onTextChanged skip edits that leave the length unchanged.
     */
    private int mBeforeTextLengh;
    /**
     * Set for a user edit and cleared once afterTextChanged has handled it. When it is already set
     * in onTextChanged, the text change came from this watcher's own edit.
     */
    private boolean mIsChange = false;
    private String mBuffer = new String();
    private int mNum;
    private EditText mEdtMoney;
    private double mMaxValue;

    public MoenyEditTextWatcher(EditText edtMoney, double maxValue) {
        mEdtMoney = edtMoney;
        this.mMaxValue=maxValue;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mNum = s.length();
        mBuffer = s.toString();

        if (0 == mNum) {
            mIsChange = false;
            return;
        }

        if (mNum == mBeforeTextLengh || mIsChange) {
            mIsChange = false;
            return;
        }
        mIsChange = true;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBeforeTextLengh = s.length();
        if (mBuffer.length() > 0) {
            mBuffer = "";
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (mIsChange) {

                // The length before rewriting, used with the new length to shift the cursor.
                int oldPlace = mBuffer.length();// 改变前的长度
                int cursorPlace = mEdtMoney.getSelectionEnd();// 获取光标所在位置

                if (mBuffer.contains(".")) {

                    int temPlace = mBuffer.indexOf(".");

                    // ".5" becomes "5"; a lone "." is left as it is.
                    if (temPlace == 0 && mBuffer.length() > 1) {// .开头

                        mBuffer = mBuffer.substring(1);
                    } else if (temPlace > 0) {

                        String string1 = mBuffer.substring(0, temPlace);

                        if (TextUtils.isEmpty(string1)) {
                            string1 = "0";
                        } else if (string1.length() > 1 && string1.startsWith("0")) {
                            StringBuffer stringBuffer = new StringBuffer(string1);

                            for (int i = 0; i < stringBuffer.length(); i++) {

                                if (stringBuffer.length() > 1 && '0' == stringBuffer.charAt(i)) {

                                    stringBuffer.deleteCharAt(i);

                                    i--;
                                } else {
                                    break;
                                }
                            }

                            string1 = stringBuffer.toString();
                        }

                        if (!TextUtils.isEmpty(string1)) {

                            // An integer part above the maximum undoes the last keystroke instead
                            // of rewriting the text.
                            if (Double.valueOf(string1) > mMaxValue) {
                                deleteText(mEdtMoney);

                                mIsChange = false;
                                return;
                            }
                        }

                        // Later dots are removed and only two fraction digits are kept: "1.2.3"
                        // becomes "1.23". Typing 5 at the end of "12.34" gives the buffer "12.345"
                        // with the cursor at 6; the buffer is cut to "12.34", and the cursor moves
                        // to 7 + (5 - 6) = 6, which is clamped to 5.
                        String string2 = mBuffer.substring(temPlace + 1, mBuffer.length()).replace(".", "");

                        if (string2.length() > 2) {
                            string2 = string2.substring(0, 2);

                            cursorPlace = cursorPlace + 1;
                        }
                        mBuffer = "";
                        mBuffer = string1 + "." + string2;
                    }
                } else if (mBuffer.startsWith("0") && mBuffer.length() > 1) {
                    StringBuffer stringBuffer = new StringBuffer(mBuffer);

                    for (int i = 0; i < stringBuffer.length(); i++) {
                        if (stringBuffer.length() > 1 && '0' == stringBuffer.charAt(i)) {
                            stringBuffer.deleteCharAt(i);

                            i--;
                        } else {
                            break;
                        }
                    }
                    mBuffer = stringBuffer.toString();

                }

                if (!TextUtils.isEmpty(mBuffer)) {

                    // Checks the whole value too, so "50000.5" is rejected when the maximum is
                    // 50000.
                    if (Double.valueOf(mBuffer) > mMaxValue) {
                        deleteText(mEdtMoney);

                        mIsChange = false;
                        return;
                    }
                }

                int newPlace = mBuffer.length();
                // Moves the cursor by the change in length and clamps it to the new text.
                int place = cursorPlace + (newPlace - oldPlace);
                if (place > mBuffer.length()) {
                    place = mBuffer.length();
                } else if (place < 0) {
                    place = 0;
                }

                // This setText re-enters onTextChanged while mIsChange is still true, so that pass
                // resets the flag and the nested afterTextChanged does nothing.
                mEdtMoney.setText(mBuffer);
                Selection.setSelection(mEdtMoney.getText(), place);
                mIsChange = false;
            }
        } catch (Exception e) {
            // A parse failure, such as a text Double.valueOf rejects, lands here. The flag is
            // reset so the next edit is handled.
            e.printStackTrace();
            mIsChange = false;
        }

    }

    private int getEditTextCursorIndex(EditText mEdtMoney) {
        return mEdtMoney.getSelectionStart();
    }

    /**
     * 删除输入框内容EditText
     */
    private void deleteText(EditText editText) {
        // Removes the character just before the cursor, which undoes the keystroke that exceeded
        // the limit.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            editText.getText().delete(getEditTextCursorIndex(editText) - 1, getEditTextCursorIndex(editText));
        }
    }

}
