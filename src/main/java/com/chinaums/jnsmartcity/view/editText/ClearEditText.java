/*
 * Adds a clear icon in the right compound-drawable slot of an EditText and shows it only while the
 * field has focus, holds text and the icon has not been disabled. The view listens to its own
 * focus and text changes to refresh the icon, and treats a touch released over the icon as a
 * request to empty the field. Subclasses build formatted fields on it, and getInputNumString()
 * strips the spaces they insert.
 */
package com.chinaums.jnsmartcity.view.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chinaums.jnsmartcity.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Mirrors the focus last reported to onFocusChange.
     */
    private boolean hasFocus;
    /** false 时清除图标始终隐藏（如预填的只读姓名） */
    private boolean clearIconEnabled = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A right drawable set in the layout becomes the clear icon; otherwise the default icon is
        // used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_edit_clear);
        }
        // An 18dp square, 54px at density 3; bounds must be set because setCompoundDrawables draws
        // with the bounds already on each drawable.
        int size = (int) (getResources().getDisplayMetrics().density * 18);
        mClearDrawable.setBounds(0, 0, size, size);
        showClearIcon(false);
        // The view is its own focus listener; a later setOnFocusChangeListener call replaces it
        // and the icon then stops following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the slot rather than the flag means a touch clears only while the icon is
        // actually showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The strip between the total right padding and the plain right padding is the icon's
            // column, including drawable padding; the vertical position is not checked.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing fires onTextChanged, which hides the icon again.
                setText("");
                // The event is consumed and not passed on to EditText.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Gaining focus with text present shows the icon; losing focus always hides it.
        showClearIcon(hasFocus && getText().length() > 0);
    }

    /**
     * 允许或禁止显示清除图标。
     */
    public void setClearIconVisible(boolean visible) {
        clearIconEnabled = visible;
        showClearIcon(visible && hasFocus && getText().length() > 0);
    }

    private void showClearIcon(boolean visible) {
        // clearIconEnabled overrides every request to show, so a disabled field never shows the
        // icon.
        Drawable right = (visible && clearIconEnabled) ? mClearDrawable : null;
        Drawable[] ds = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are.
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // While unfocused, text changes such as setText from code leave the icon hidden.
        if (hasFocus) {
            showClearIcon(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 去掉所有空格后的输入内容。
     */
    public String getInputNumString() {
        return ereaseSpace(getText().toString());
    }

    public static String ereaseSpace(String str) {
        // Removes only ASCII spaces; null becomes "" so callers never get null back.
        return str == null ? "" : str.replace(" ", "");
    }
}
