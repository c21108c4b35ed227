/*
 * Attaches listeners to input fields: a clear button whose visibility follows whether the text is
 * empty and which empties the field on click, and a container whose selected state follows the
 * field's focus.
 */
package com.dorsaza.openaccount.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框辅助：清除按钮、获得焦点时高亮所在区域
 */
public class InputWatcher {

    /**
     * 有内容时显示清除按钮，点击清空
     */
    public static void bindDeleteButton(final EditText editText, final ImageView deleteView) {
        // Set once up front, since the watcher only fires on later changes.
        deleteView.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // GONE also frees the button's layout space while the field is empty.
                deleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged above, which then hides the button.
                editText.setText("");
            }
        });
    }

    /**
     * 输入框获得焦点时，所在区域处于选中状态
     */
    public static void bindFocusLayout(Context context, EditText editText, final View layout) {
        // Replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The selected state lets state_selected drawables on the container show focus.
                layout.setSelected(hasFocus);
            }
        });
    }
}
