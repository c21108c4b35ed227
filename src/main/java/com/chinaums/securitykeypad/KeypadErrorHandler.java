package com.chinaums.securitykeypad;

import android.content.Context;
import android.widget.Toast;

import com.chinaums.pppay.R;

/**
 * Reports an error of the keypad's password buffers (NatvieHelper error codes) to the user.
 */
final class KeypadErrorHandler {
    private KeypadErrorHandler() {
    }

    static void init() {
        // nothing to reset: every error is reported when it happens
    }

    static void handle(Context context, int errorCode) {
        KeypadLog.error("KeypadErrorHandler", "keypad error " + errorCode);
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.pppay_keypad_error, errorCode), Toast.LENGTH_SHORT).show();
        }
    }
}
