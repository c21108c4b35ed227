/*
 * Builds the app's dialogs: a progress dialog kept in one static field, plus hint, single-button,
 * version-update and second-payment dialogs. The hint variants all funnel into
 * Common.createHintDialog, whose argument order puts the cancel text and handler before the
 * confirm ones. showLoading and cancelLoading share loadingDialog. showLoading does nothing while
 * that field is non-null, and only cancelLoading or a user cancel clears it. Methods that create
 * or touch views must run on the main thread.
 */
package com.chinaums.jnsmartcity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.callback.BaseDialogCallBack;
import com.chinaums.jnsmartcity.callback.HandleDialogData;
import com.chinaums.jnsmartcity.callback.VersionUpgradeCallBack;
import com.chinaums.jnsmartcity.cons.Common;

/**
 * 加载框与各类提示框。同一时间只有一个加载框
 */
public class DialogUtil {

    /**
     * Holds the shown dialog, and with it the dialog's Context, until the field is cleared.
     */
    private static Dialog loadingDialog;

    /**
     * 加载框：转圈加文字
     */
    public static class DialogProgressView extends Dialog {
        private final TextView textView;

        public DialogProgressView(Context context, String content, boolean canCancel, int style) {
            super(context, R.style.POSPassportDialog);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 16 dp of padding converted to pixels; a density of 2.0 gives 32 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
            setContent(content);
            setContentView(layout);
            setCancelable(canCancel);
            // Outside touches never close it; the back key closes it only when canCancel is true.
            setCanceledOnTouchOutside(false);
        }

        public void setContent(String content) {
            textView.setText(content);
            // Empty or null text hides the label, leaving only the spinner.
            textView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    public static void showLoading(Context context, int resId, boolean canCancel) {
        showLoading(context, context.getString(resId), canCancel);
    }

    public static void showLoading(Context context, String content, boolean canCancel) {
        // A second call while a dialog is shown is ignored, its text included; call cancelLoading
        // first to show different text.
        if (loadingDialog != null || context == null) {
            return;
        }
        // Showing on a finishing Activity would fail to attach a window, so it is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        loadingDialog = new DialogProgressView(context, content, canCancel, 1);
        // A back-key cancel clears the field so the next showLoading can show again; a plain
        // dismiss elsewhere does not trigger this listener.
        loadingDialog.setOnCancelListener(dialog -> loadingDialog = null);
        loadingDialog.show();
    }

    public static void cancelLoading() {
        if (loadingDialog != null) {
            try {
                // dismiss can throw if the window is already gone; the field is reset either way.
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }

    public static Dialog createLoadingDialog(Activity activity, boolean canCancel) {
        // Not stored in loadingDialog, so the caller shows and dismisses it and showLoading is
        // unaffected.
        return new DialogProgressView(activity, "", canCancel, 1);
    }

    /**
     * 空白对话框，由调用方设置内容
     */
    public static Dialog getDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.POSPassportDialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showHintDialog(Context context, String title, String msg, String confirmText, String cancelText,
                                      int gravity, HandleDialogData confirm, HandleDialogData cancel) {
        // Always non-cancelable, because false is passed for cancelable.
        showHintReturnDialog(context, title, msg, confirmText, cancelText, gravity, false, confirm, cancel).show();
    }

    /**
     * 返回未显示的提示框，由调用方 show()
     */
    public static Dialog showHintReturnDialog(Context context, String title, String msg, String confirmText,
                                              String cancelText, int gravity, boolean cancelable,
                                              HandleDialogData confirm, HandleDialogData cancel) {
        // The arguments are reordered here: Common.createHintDialog takes the cancel text before
        // the confirm text and the cancel handler before the confirm handler.
        return Common.createHintDialog(context, title, msg, cancelText, confirmText, gravity, cancelable, cancel, confirm);
    }

    public static void showSingleBtnDialog(Context context, String title, String msg, String btnText, int gravity,
                                           boolean cancelable, HandleDialogData handle) {
        // Passes null for the cancel text and handler; how a missing second button is drawn is
        // decided by Common.createHintDialog.
        Common.createHintDialog(context, title, msg, null, btnText, gravity, cancelable, null, handle).show();
    }

    public static void showSingleButtonNoTitleDialog(Context context, CharSequence msg, String btnText,
                                                     boolean cancelable, BaseDialogCallBack callBack) {
        // An empty or null btnText falls back to R.string.ok; with a null callBack the click does
        // nothing here.
        Common.createHintDialog(context, null, msg, null,
                TextUtils.isEmpty(btnText) ? context.getString(R.string.ok) : btnText, Gravity.CENTER, cancelable,
                null, () -> {
                    if (callBack != null) {
                        callBack.onConfirm();
                    }
                }).show();
    }

    /**
     * 等待验证（如指纹）时的对话框：一句提示加一个按钮
     */
    public static Dialog showSingleButtonWithViewDialog(Activity activity, String btnText, boolean cancelable,
                                                        HandleDialogData handle) {
        // The message is fixed to R.string.base_verify_finger; the shown dialog is returned so the
        // caller can dismiss it once verification ends.
        Dialog dialog = Common.createHintDialog(activity, null, activity.getString(R.string.base_verify_finger), null,
                btnText, Gravity.CENTER, cancelable, null, handle);
        dialog.show();
        return dialog;
    }

    /**
     * 版本更新：升级 / 取消，可以忽略此版本时多一个“忽略此版本”
     */
    public static void showVersionUpdateDialog(Context context, String content, String confirmText, String cancelText,
                                               boolean cancelable, boolean canIgnore, VersionUpgradeCallBack callBack) {
        // callBack must not be null: the method references callBack::onCancel and
        // callBack::onConfirm evaluate it right here and throw otherwise.
        Dialog dialog = Common.createHintDialog(context, context.getString(R.string.base_new_version), content, cancelText,
                confirmText, Gravity.LEFT, cancelable, callBack::onCancel, callBack::onConfirm);
        // Expects the layout from Common.createHintDialog to contain a FrameLayout with id
        // base_dialog_extra; without it adding the extra view throws.
        if (canIgnore) {
            TextView ignore = new TextView(context);
            ignore.setText(R.string.base_ignore_version);
            ignore.setGravity(Gravity.CENTER);
            // Dismisses before notifying, so the callback runs with the dialog already closed.
            ignore.setOnClickListener(v -> {
                dialog.dismiss();
                callBack.onIgnoreCurrentVersion();
            });
            ((FrameLayout) dialog.findViewById(R.id.base_dialog_extra)).addView(ignore);
        }
        dialog.show();
    }

    /**
     * 二次支付的密码框（内容由调用方设置好）：填入金额等文字后显示
     */
    public static void showSecondPayDialog(Context context, Dialog dialog, View passwordView, int subTitleVisibility,
                                           String title, String subTitle, String amountLabel, String amount,
                                           int gravity, HandleDialogData onDismiss) {
        dialog.setTitle(title);
        View limit = dialog.findViewById(R.id.limitMoney);
        // Each target view is optional: a missing id or a non-TextView is skipped, since null
        // instanceof is false.
        if (limit instanceof TextView) {
            ((TextView) limit).setText(subTitle);
            // subTitleVisibility applies only to the subtitle view; View.GONE hides it.
            limit.setVisibility(subTitleVisibility);
        }
        View type = dialog.findViewById(R.id.transferType);
        if (type instanceof TextView) {
            ((TextView) type).setText(amountLabel);
        }
        View money = dialog.findViewById(R.id.pay_money);
        if (money instanceof TextView) {
            ((TextView) money).setText(amount);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        // Replaces any dismiss listener set earlier on the same dialog.
        dialog.setOnDismissListener(d -> {
            if (onDismiss != null) {
                onDismiss.handle();
            }
        });
        if (passwordView != null) {
            passwordView.requestFocus();
        }
        // Not shown on a finishing Activity, but the texts, gravity and listener above are still
        // applied.
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }
}
