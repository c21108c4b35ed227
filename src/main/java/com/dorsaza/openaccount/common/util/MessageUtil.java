/*
 * Shows a message as an XToast that is cancelled after 1500 ms.
 */
package com.dorsaza.openaccount.common.util;

import android.content.Context;

import com.dorsaza.openaccount.UI.XToast;

/**
 * 提示信息
 */
public class MessageUtil {

    public static void showMessage(Context context, String message) {
        XToast.makeText(context, message, 1500).show();
    }
}
