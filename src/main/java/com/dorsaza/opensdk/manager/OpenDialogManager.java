/*
 * A lazily created singleton that shows hints and one shared loading dialog. showHint picks an
 * alert with only an OK button on a live Activity, and a Toast on any other context. showLoading
 * and hideLoading keep a counter, so overlapping requests share one ProgressDialog that closes
 * only when the count returns to zero.
 */
package com.dorsaza.opensdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.dorsaza.opensdk.net.ILoadingWidget;
import com.dorsaza.opensdk.util.UmsLog;

/**
 * SDK 的提示框与加载框。加载框按调用次数计数，全部结束才关闭。
 */
public class OpenDialogManager implements ILoadingWidget {

    private static OpenDialogManager instance;

    private ProgressDialog loadingDialog;
    /**
     * Counts showLoading calls not yet matched by hideLoading.
     */
    private int loadingCount = 0;

    private OpenDialogManager() {
    }

    public static synchronized OpenDialogManager getInstance() {
        if (instance == null) {
            instance = new OpenDialogManager();
        }
        return instance;
    }

    /**
     * 在 Activity 上显示只有“确定”按钮的提示；不是 Activity 时用 Toast。
     */
    public void showHint(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public synchronized void showLoading(Context context) {
        // Counted before the Activity check, so a call from a non-Activity or finishing context
        // still raises the count and still needs its hideLoading.
        loadingCount++;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // A dialog already on screen is reused; three overlapping calls give a count of 3 and a
        // single dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        try {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("请稍候…");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            UmsLog.e("", e);
        }
    }

    @Override
    public synchronized void hideLoading(Context context) {
        // Floors at zero, so an extra hideLoading cannot push the count negative and block later
        // dismissals.
        if (loadingCount > 0) {
            loadingCount--;
        }
        // Example: going from 2 to 1 keeps the dialog; going from 1 to 0 dismisses it and drops
        // the reference, so the next showLoading builds a fresh one.
        if (loadingCount == 0 && loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                UmsLog.e("", e);
            }
            loadingDialog = null;
        }
    }
}
