/*
 * Wraps a LENGTH_LONG toast and cancels it after a chosen number of milliseconds, so the display
 * can be shorter than the system's long duration.
 */
package com.dorsaza.openaccount.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）的 Toast
 */
public class XToast {
    /**
     * One main-looper handler shared by all instances schedules the cancels.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Toast toast;
    private final int duration;

    private XToast(Toast toast, int duration) {
        this.toast = toast;
        this.duration = duration;
    }

    public static XToast makeText(Context context, String text, int durationMillis) {
        // Made LENGTH_LONG so the scheduled cancel ends it; a duration longer than that has no
        // visible effect, because the system hides the toast first.
        return new XToast(Toast.makeText(context, text, Toast.LENGTH_LONG), durationMillis);
    }

    public void show() {
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs duration milliseconds after show, for example 1500 ms when called from
                // MessageUtil.
                toast.cancel();
            }
        }, duration);
    }
}
