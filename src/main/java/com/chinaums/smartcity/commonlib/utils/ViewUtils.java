/*
 * Hides the soft keyboard for a window, identified by any view attached to it.
 */
package com.chinaums.smartcity.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 控件相关工具
 */
public class ViewUtils {

    /**
     * 收起软键盘
     */
    public static void hiddenSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was shown implicitly or explicitly. A view not
            // yet attached has a null token and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
