/*
 * Builds and shows styled dialogs. It offers a one-button message dialog three quarters of the
 * screen wide, a two-button confirm dialog with a title, and DialogProgressView, a spinning image
 * with optional text. A button click calls the optional BaseDialogCallBack before dismissing the
 * dialog. Each static method creates and shows a new Dialog and returns nothing, so the caller
 * holds no reference to it.
 */
package com.chinaums.face.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.face.sdk.R;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * 弹出单按钮dialog
     */
    public static void showSingleButtonNoTitleDialog(final Context context, CharSequence msg, String btnText,
                                                     boolean canceledOnTouchOutside, final BaseDialogCallBack callBack) {
        final Dialog mDialog = new Dialog(context,
                R.style.POSPassportDialog);
        mDialog.setContentView(R.layout.dialog_single_button_no_title);
        // The canceledOnTouchOutside argument is passed to setCancelable, which decides whether
        // the back key can cancel the dialog.
        mDialog.setCancelable(canceledOnTouchOutside);

        // Index 0 of the returned array is used as the screen width.
        int screenWidth = ScreenUtils.getScreenWidthHeight(context)[0];
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a 1080 px wide screen gives 810 px, and the int cast drops any fraction.
        p.width = (int) (screenWidth * 0.75f); // 宽度设置为屏幕的0.75
        Button mOkBtn = (Button) mDialog.findViewById(R.id.btn_ok);
        TextView mContent = (TextView) mDialog.findViewById(R.id.content);
        // A null or empty message shows blank text, and a null or empty button label falls back to
        // the ok string resource.
        mContent.setText(TextUtils.isEmpty(msg)?"":msg);
        mOkBtn.setText(TextUtils.isEmpty(btnText)?context.getString(R.string.ok):btnText);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is optional, and the dialog is dismissed after the check either
                // way.
                if (callBack != null) {
                    callBack.onConfirm();
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * <p>弹出确认框</p>
     */
    public static void showDoubleBtnDialog2(Context context,
                                            String title, String msg, String btnOK, String btnCancel,boolean cancelable,
                                            final BaseDialogCallBack callBack) {
        final Dialog mDialog = new Dialog(context,
                R.style.POSPassportDialog);
        mDialog.setContentView(R.layout.dialog_face);
        mDialog.setCancelable(cancelable);
        // The dialog is shown before its views are looked up and filled. Unlike the one-button
        // dialog, null texts go straight to setText with no fallback.
        mDialog.show();
        Button mOkBtn = (Button) mDialog.findViewById(R.id.btn_ok);
        Button mCancelBtn = (Button) mDialog.findViewById(R.id.btn_cancel);

        TextView mContent = (TextView) mDialog.findViewById(R.id.content);
        TextView mTitle = (TextView) mDialog.findViewById(R.id.title);

        mTitle.setText(title);
        mContent.setText(msg);
        mOkBtn.setText(btnOK);
        mCancelBtn.setText(btnCancel);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onConfirm();
                }
                mDialog.dismiss();
            }
        });
        //点击按钮消失
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a NormalDialogCallBack has a cancel hook. A plain BaseDialogCallBack is
                // skipped, and the dialog just closes.
                if (callBack != null && callBack instanceof NormalDialogCallBack) {
                    ((NormalDialogCallBack) callBack).onCancle();
                }
                mDialog.dismiss();
            }
        });
    }


    /**
     * 自定义转圈进度条
     */
    public static class DialogProgressView extends Dialog {
        public Context context;
        /**
         * 文本显示
         */
        private TextView msg;
        /**
         * 提示文本
         */
        private String message;

        private TextView back;
        /**
         * 主体ImageView
         */
        private ImageView anim_imageView;
        /**
         * 是否可以点击取消
         */
        private boolean canCancel = true;
        /**
         * 布局
         */
        private LinearLayout loadRootView;

        /**
         * 布局类型
         */
        private int style_2 = 0;

        /**
         * style_2 stays 0, so onCreate leaves cancelling by an outside touch at the dialog
         * default.
         */
        public DialogProgressView(Context context, String message, boolean canCancel) {
            super(context, R.style.dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
        }

        public DialogProgressView(Context context, String message, boolean canCancel, int style) {
            super(context, R.style.dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
            this.style_2 = style;
        }

        public DialogProgressView(Context context, String message, boolean canCancel, int style, int style2) {
            super(context, R.style.dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
            this.style_2 = style;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A null or empty message selects the layout without text and leaves msg unassigned.
            // Both layouts must contain R.id.progress_bar, because it is looked up right after.
            if (TextUtils.isEmpty(message)) {
                setContentView(R.layout.layout_dialog_progress_notext);
            } else {
                setContentView(R.layout.layout_dialog_progress);
                this.msg = (TextView) findViewById(R.id.msg);
                this.msg.setText(message);
            }

            this.anim_imageView = (ImageView) findViewById(R.id.progress_bar);
            // 表现为旋转动画
            RotateAnimation anim = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                    0.49f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The image turns from 0 to 359 degrees in 800 ms, around a pivot close to its centre.
            // Linear speed and endless restarts make a steady spin.
            anim.setDuration(800);
            anim.setRepeatCount(-1); //动画的重复次数
            anim.setRepeatMode(Animation.RESTART); //设置重复模式
            anim.setInterpolator(new LinearInterpolator());//设置插值器
            this.anim_imageView.startAnimation(anim);
            // Only a style value of 1 stops an outside touch from cancelling. Any other value
            // keeps the default.
            if (style_2 == 1) {
                setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public void onBackPressed() {
            // The back key cancels only when canCancel was true and the dialog is showing. Since
            // super is not called, a back press otherwise does nothing.
            if (canCancel && isShowing()) {
                cancel();
            }
        }

    }
}
