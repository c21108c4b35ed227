/*
 * Builds a dialog in one of two forms: a standard layout with an optional title, a message, a
 * cancel button and a confirm button, or a caller's view placed in a plain frame. The Builder
 * collects text, listeners and cancel behaviour, and build() creates a new dialog on every call,
 * so one builder can produce several. When a custom view is given, title, message, button texts
 * and listeners are all ignored. Button taps dismiss the dialog before calling the matching
 * listener.
 */
package com.chinaums.jnsmartcity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;

/**
 * 通用对话框：提示文字加"取消"/"确定"两个按钮，或装入调用方给的布局。由 Builder 构造。
 */
public class SmkDialog extends Dialog {

    /**
     * Private, so dialogs come only from the Builder; requestWindowFeature has to run before any
     * content is set, which is why it sits here rather than in build().
     */
    private SmkDialog(Context context) {
        super(context, R.style.SmkDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        /**
         * True by default: the back key and a touch outside both close the dialog.
         */
        private boolean cancelable = true;
        private View contentView;
        private ViewGroup.LayoutParams contentParams;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfrimText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setConfrimListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 用调用方的视图代替提示文字和按钮；params 为 null 时宽高包裹内容。
         */
        public Builder injcetLayout(View view, ViewGroup.LayoutParams params) {
            this.contentView = view;
            this.contentParams = params;
            return this;
        }

        public SmkDialog build() {
            final SmkDialog dialog = new SmkDialog(context);
            dialog.setCancelable(cancelable);
            // The single flag drives both the back key and outside-touch cancelation.
            dialog.setCanceledOnTouchOutside(cancelable);
            if (contentView != null) {
                FrameLayout frame = new FrameLayout(context);
                // The frame is the dialog's whole content, so no title, message or buttons appear
                // and the caller's view must provide its own controls, including a way to close.
                frame.addView(contentView, contentParams != null ? contentParams
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setContentView(frame);
                return dialog;
            }
            View root = View.inflate(context, R.layout.dialog_smk, null);
            TextView tvTitle = root.findViewById(R.id.tv_smk_dialog_title);
            TextView tvMsg = root.findViewById(R.id.tv_smk_dialog_msg);
            TextView btnCancel = root.findViewById(R.id.btn_smk_dialog_cancel);
            TextView btnConfirm = root.findViewById(R.id.btn_smk_dialog_confirm);
            // An empty or null title hides the title row instead of leaving a blank line.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvTitle.setText(title);
            tvMsg.setText(message);
            // No cancel text gives a single-button dialog.
            if (TextUtils.isEmpty(cancelText)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setText(cancelText);
            }
            // Without confirm text the button keeps whatever text the dialog_smk layout gives it.
            if (!TextUtils.isEmpty(confirmText)) {
                btnConfirm.setText(confirmText);
            }
            btnCancel.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so the listener receives an
                // already-dismissed dialog.
                dialog.dismiss();
                // BUTTON_NEGATIVE lets one listener serve both buttons and tell them apart.
                if (cancelListener != null) cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            });
            btnConfirm.setOnClickListener(v -> {
                dialog.dismiss();
                // BUTTON_POSITIVE marks the confirm button for a shared listener.
                if (confirmListener != null) confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            });
            dialog.setContentView(root);
            return dialog;
        }
    }
}
