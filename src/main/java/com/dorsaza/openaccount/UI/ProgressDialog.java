/*
 * Keeps at most one loading dialog in a static field. init closes any earlier one, then inflates
 * the layout, sets the message and shows a dialog that cannot be cancelled. closeProgress
 * dismisses it when that is possible and always drops the reference.
 */
package com.dorsaza.openaccount.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsaza.openaccount.R;

/**
 * 全局唯一的进度框：init 先关掉旧的再显示新的
 */
public class ProgressDialog {
    private static Dialog dialog;

    public static void init(Context context, String msg) {
        // Closing first keeps a single dialog even when init is called twice in a row.
        closeProgress();
        dialog = new Dialog(context, R.style.loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.osign_ui_dialog_progress, null);
        ((TextView) view.findViewById(R.id.osign_progress_tv_msg)).setText(msg);
        dialog.setContentView(view);
        // Back cannot dismiss it; only closeProgress removes it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void closeProgress() {
        if (dialog != null) {
            try {
                Context c = dialog.getContext();
                // Dismissal is skipped when the dialog's activity is already finishing.
                if (dialog.isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing())) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when dismissal was skipped or threw, so the next init starts fresh.
            dialog = null;
        }
    }
}
