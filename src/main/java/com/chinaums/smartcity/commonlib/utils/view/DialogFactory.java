/*
 * Builds a progress dialog with the transparent dialog theme, an optional text line and a looping
 * frame animation. Each constructor stores the text, the context and the back-key flag, and may
 * set a style. The view is built only in onCreate, when the dialog is first shown. The back key
 * and, with style 1, an outside tap are the only cancel routes this class changes.
 */
package com.chinaums.smartcity.commonlib.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdara.commonlib.R;

/**
 * 自定义动画对话框
 */
public class DialogFactory {

    public static class DialogProgressView extends Dialog {
        // （默认为 true）允许返回键取消
        private boolean canCancel = true;
        private Context context;
        private String message;
        private TextView msg;
        private ImageView imgView;
        // 样式：1 时禁止点击外部取消
        private int style_2 = 0;

        /**
         * Leaves style_2 at 0, so an outside tap keeps the theme's default behaviour.
         */
        public DialogProgressView(Context context, String message,
                                  boolean canCancel) {
            super(context, R.style.sccl_dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
        }

        public DialogProgressView(Context context, String message,
                                  boolean canCancel, int style) {
            super(context, R.style.sccl_dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
            this.style_2 = style;
        }
        /**
         * level is taken but not stored; this matches the four-argument form.
         */
        public DialogProgressView(Context context, String message,
                                  boolean canCancel, int style_2, int level) {
            super(context, R.style.sccl_dialog_transparent_bg_theme);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
            this.style_2 = style_2;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.sccl_dialog_progress_notext);
            msg = (TextView) findViewById(R.id.msg);
            // An empty or null message leaves the text view as the layout defines it.
            if (!TextUtils.isEmpty(message)) {
                msg.setVisibility(View.VISIBLE);
                msg.setText(message);
            }
            imgView = (ImageView) findViewById(R.id.iv_loading);
            // Only the value 1 changes anything; any other style keeps the default outside-tap
            // behaviour.
            if (style_2 == 1) {
                setCanceledOnTouchOutside(false);
            }
            imgView.setImageResource(R.drawable.sccl_progress_drawable_white_passwdlib);
            // The cast needs the drawable to be an AnimationDrawable, otherwise onCreate throws
            // ClassCastException.
            AnimationDrawable animationDrawable = (AnimationDrawable) imgView
                    .getDrawable();
            animationDrawable.start();
        }

        /**
         * 重写返回键方法
         */
        @Override
        public void onBackPressed() {
            // Does not call super, so with canCancel false the back key does nothing at all.
            if (canCancel && isShowing()) {
                cancel();
            }
        }
    }

}
