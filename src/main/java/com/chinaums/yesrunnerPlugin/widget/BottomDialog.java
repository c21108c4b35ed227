/*
 * Pins the dialog to the bottom of the screen at full width: each setContentView override sets the
 * content first and then reapplies gravity and size to the window, so every content change through
 * these two calls ends with the bottom, full-width placement.
 */
package com.chinaums.yesrunnerPlugin.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chinaums.yesrunnerPlugin.R;

/**
 * A dialog that sits at the bottom of the screen across its whole width (pickers and lists).
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        // A touch outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toBottom();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        toBottom();
    }

    private void toBottom() {
        // getWindow can return null, in which case gravity and size are left as they are.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
