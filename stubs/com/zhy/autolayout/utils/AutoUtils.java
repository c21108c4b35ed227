/*
 * Stand-in for the AutoLayout library (com.zhy:autolayout): only AutoUtils.autoSize, which scales a
 * view's fixed width/height by screen width / design width (see AutoLayoutConifg).
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static void autoSize(View view) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        if (!config.isInitialized()) {
            config.init(view.getContext());
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Only a fixed width and height are scaled here; the library's autoSize also scales
        // padding, margins and text size.
        if (lp.width > 0) {
            lp.width = scaleWidth(lp.width);
        }
        if (lp.height > 0) {
            lp.height = scaleHeight(lp.height);
        }
        view.setLayoutParams(lp);
    }

    private static int scaleWidth(int px) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return (int) ((long) px * c.getScreenWidth() / c.getDesignWidth());
    }

    private static int scaleHeight(int px) {
        AutoLayoutConifg c = AutoLayoutConifg.getInstance();
        return (int) ((long) px * c.getScreenHeight() / c.getDesignHeight());
    }
}
