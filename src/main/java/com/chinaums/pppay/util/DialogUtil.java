/*
 * Shows one shared loading dialog and builds one-off confirmation, single-button and toast
 * prompts. showLoading creates a DialogProgressbar only while the static dialogLoading is null,
 * updateLoading rewrites its text, and cancelLoading dismisses it and clears the field, so each
 * show must be paired with a cancel before a new loader can appear. The style code picks the
 * window theme in showLoading, and the layout, window offset and animation in
 * DialogProgressbar.onCreate. The confirmation and single-button dialogs are built and shown in
 * one call, run the caller's listener on a tap and then close themselves.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.R;
import com.chinaums.pppay.app.ScreenHelper;

public class DialogUtil {
    /**
     * 加载对话框
     */
    public static DialogProgressbar dialogLoading;

    /**
     * 显示加载对话框
     */
    public static void showLoading(Context context, int resId, boolean canCancel) {
        // Resolves the resource text and takes the three-argument path, so the loader gets the
        // gray theme and style 0, which onCreate treats as the default layout.
        showLoading(context, context.getResources().getText(resId).toString(), canCancel);
    }

    public static void showLoading(Context context, int resId, boolean canCancel, int style) {
        // Same resource lookup, but the style code also picks the theme and layout.
        showLoading(context, context.getResources().getText(resId).toString(), canCancel, style);
    }

    public static void showLoading(Context context, String content, boolean canCancel) {
        // Only one loading dialog exists at a time: while the field is set, this call does
        // nothing, even with new text, until cancelLoading clears it.
        if (dialogLoading != null) {
            return;
        }
        if (context == null) {
            return;
        }

        // An activity that is finishing can no longer host a new dialog window, so nothing is
        // shown.
        if (context instanceof Activity && ((Activity)context).isFinishing())
            return;

        // The field is set before show(), so if show() throws, the instance stays stored and
        // blocks later showLoading calls until cancelLoading runs.
        dialogLoading = new DialogProgressbar(context, content, canCancel);
        try {
            dialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载对话框样式编号
     */
    public static int dialogLoadingRotationStyleCode = 5;
    /**
     * Codes passed as style; the checks below and the switch in onCreate compare against literal
     * numbers, so changing these fields does not change behaviour.
     */
    public static int dialogLoadingShadowGlideStyleCode = 2;
    public static int dialogLoadingTransparentGlideStyleCode = 3;
    public static int dialogLoadingTransparentRotationStyleCode = 1;
    public static int dialogLoadingTransparentRotationBottonStyleCode = 4;

    public static void showLoading(Context context, String content, boolean canCancel, int style) {
        if (dialogLoading != null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Styles 1, 3, 4 and 5 get the transparent-background theme; 2, 0 and any other code get
        // the gray one.
        if (1 == style || 3 == style || 4 == style || 5 == style) {
            dialogLoading = new DialogProgressbar(context, content, canCancel, style, R.style.umsLoadingDialogTransparentBGStyle);
        } else {
            dialogLoading = new DialogProgressbar(context, content, canCancel, style, R.style.umsLoadingDialogGrayBGStyle);
        }
        try {
            dialogLoading.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消对话框
     */
    public static void cancelLoading() {
        // The field is cleared on every path, even when dismiss() throws, so the next showLoading
        // can create a fresh dialog; dismiss is skipped when the dialog is not showing.
        if (dialogLoading != null) {
            try {
                if (dialogLoading.isShowing()) {
                    dialogLoading.dismiss();
                }
                dialogLoading = null;
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading = null;
            }
            dialogLoading = null;
        }
    }

    /**
     * 修改加载内容
     */
    public static void updateLoading(Context context, int stringId, String content) {
        // The resource text becomes the base and content is appended with no separator, so Loading
        // and 50% give Loading50%.
        updateLoading(context, context.getResources().getString(stringId), content);

    }

    /**
     * 修改加载内容
     */
    public static void updateLoading(Context context, String content, String appendText) {
        // Ignored when no loader exists, so callers need not check first.
        if (dialogLoading == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // A null suffix adds nothing; the text goes to the msg view that onCreate looked up.
        dialogLoading.setContent(content + (appendText == null ? "" : appendText));
    }

    /**
     * 显示Toast文字
     */
    public static void showToast(Context context, String content) {
        // Long duration; the toast is not kept, so it cannot be cancelled from here.
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示Toast文字
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context,context.getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * 显示提示对话框(内容、对齐方式、左按钮文字、右按钮文字、左按钮点击事件、右按钮点击事件)
     */
    public static void showConfirmDialog(final Context context, String content, int center, String s1, String s2, final View.OnClickListener listener1, final View.OnClickListener listener2) {
        // Touching outside does not close this dialog, but the back key still cancels it because
        // setCancelable is left at its default.
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_no_title);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Integer math multiplies before dividing: a 1920 x 1080 screen gives a height of 1920 *
        // 85 / 284 = 574 and a width of 1080 * 27 / 32 = 911 pixels.
        lp.height =  context.getResources().getDisplayMetrics().heightPixels * 85  / 284;
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 27 / 32;
        dialog.getWindow().setAttributes(lp);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        // center is a Gravity value, such as Gravity.CENTER, applied to the message text.
        tv_msg.setGravity(center);
        tv_msg.setText(content);

        Button btn1 = (Button) dialog.findViewById(R.id.left_button);
        btn1.setText(s1);
        // The caller's listener, if any, runs first with the clicked button, and then the dialog
        // cancels itself; a null listener just closes it.
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener1 != null) {
                    listener1.onClick(v);
                }
                dialog.cancel();
            }
        });

        Button btn2 = (Button) dialog.findViewById(R.id.right_button);
        btn2.setText(s2);
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onClick(v);
                }
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Same window and sizing as the overload above, but with an optional title and with buttons
     * that are hidden when their label is empty.
     */
    public static void showConfirmDialog(final Context context, String title, String msg, int center, String s1, String s2, final View.OnClickListener listener1, final View.OnClickListener listener2) {
        final Dialog dialog = new Dialog(context, R.style.POSPassportDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_no_title);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height =  context.getResources().getDisplayMetrics().heightPixels * 85  / 284;
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 27 / 32;
        dialog.getWindow().setAttributes(lp);

        TextView title_tv = (TextView) dialog.findViewById(R.id.tv_title);
        title_tv.setGravity(center);
        // The title row is shown only when Common.isNullOrEmpty reports text; otherwise it is
        // GONE, so it takes no space.
        if (!Common.isNullOrEmpty(title)) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }

        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setGravity(center);
        tv_msg.setText(msg);

        final Button btn1 = (Button) dialog.findViewById(R.id.left_button);
        // A null or empty label hides the button entirely, and no click handler is set on it.
        if (!Common.isNullOrEmpty(s1)) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(s1);
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener1 != null) {
                        // The button itself is passed to the listener, and then the dialog
                        // cancels.
                        listener1.onClick(btn1);
                    }
                    dialog.cancel();
                }
            });
        } else {
            btn1.setVisibility(View.GONE);
        }


        final Button btn2 = (Button) dialog.findViewById(R.id.right_button);
        if (!Common.isNullOrEmpty(s2)) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(s2);
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener2 != null) {
                        listener2.onClick(btn2);
                    }
                    dialog.cancel();
                }
            });
        } else {
            btn2.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * A null context shows nothing; otherwise r runs after the single button is pressed and the
     * dialog is dismissed.
     */
    public static void showDialog(Context context, String msg, Runnable r) {
        if (context != null) {
            new DialogOneButton(context, msg, r).show();
        }
    }

    /**
     * Loading dialog used by showLoading. Its views are looked up in onCreate, so msg, back and
     * loadRootView stay null until the dialog is first shown.
     */
    public static class DialogProgressbar extends Dialog implements View.OnClickListener {
        private Context context;
        private String message;
        private boolean canCancel = false;
        private int style = 0;
        public TextView msg;
        public TextView back;
        public LinearLayout loadRootView;
        public ImageView anim_imageView;

        /**
         * Gray theme with style 0, which takes the default rotation layout and the spinning
         * animation.
         */
        public DialogProgressbar(Context context, String message, boolean canCancel) {
            super(context, R.style.umsLoadingDialogGrayBGStyle);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
        }

        public DialogProgressbar(Context context, String message, boolean canCancel, int style, int themeId) {
            super(context, themeId);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
            this.style = style;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            int res;
            // Non-cancelable path: the style picks the layout, and neither the back key nor an
            // outside touch can close the dialog.
            if (!canCancel) {
                // 现显示不可取消的加载对话框
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // lp holds the window attributes; styles 1, 3, 4 and 5 set x to 0 and y to 15 dp,
                // converted to pixels by Common.dip2px.
                switch (style) {
                    case 1:
                        res = R.layout.dialog_progressbar_rotation_style_blue;
                        setContentView(res);
                        lp.x = 0;// 新位置X坐标 
                        lp.y = Common.dip2px(context, 15);// 新位置Y坐标 
                        onWindowAttributesChanged(lp);
                        break;
                    case 2:
                        res = R.layout.dialog_progressbar;
                        setContentView(res);
                        break;
                    case 3:
                        res = R.layout.dialog_progressbar_blue;
                        setContentView(res);
                        lp.x = 0;// 新位置X坐标 
                        lp.y = Common.dip2px(context, 15);// 新位置Y坐标 
                        onWindowAttributesChanged(lp);
                        break;
                    case 4:
                        res = R.layout.dialog_progressbar_rotation_style_blue_special;
                        setContentView(res);
                        // With bottom gravity, y is measured from the bottom edge, so this loader
                        // sits 15 dp above it.
                        lp.gravity = Gravity.BOTTOM;
                        lp.x = 0;// 新位置X坐标 
                        lp.y = Common.dip2px(context, 15);// 新位置Y坐标  
                        onWindowAttributesChanged(lp);
                        break;
                    case 5:
                        res = R.layout.dialog_progressbar_rotation_style_white;
                        setContentView(res);
                        lp.x = 0;// 新位置X坐标 
                        lp.y = Common.dip2px(context, 15);// 新位置Y坐标 
                        onWindowAttributesChanged(lp);
                        break;
                    default:
                        res = R.layout.dialog_progressbar_rotation_style;
                        setContentView(res);
                        break;
                }
                loadRootView = (LinearLayout) findViewById(R.id.loadRootView);
                setCancelable(false);
            } else {
                // 现显示可取消的加载对话框
                if (2 == style || 3 == style) {
                    res = R.layout.dialog_progressbar_can_cancel;
                } else {
                    res = R.layout.dialog_progressbar_rotation_style_can_cancel;
                }

                setContentView(res);
                back = (TextView) findViewById(R.id.back);
                loadRootView = (LinearLayout) findViewById(R.id.loadRootView);

                // loadRootView must exist in both cancelable layouts, or this line throws; the
                // root is stretched to the full screen size in pixels.
                ViewGroup.LayoutParams params = loadRootView.getLayoutParams();
                params.width = context.getResources().getDisplayMetrics().widthPixels;
                params.height = context.getResources().getDisplayMetrics().heightPixels;
                loadRootView.setLayoutParams(params);

                back.setOnClickListener(this);
            }

            msg = (TextView) findViewById(R.id.msg);
            anim_imageView = (ImageView) findViewById(R.id.progress_bar);
            LinearInterpolator lin = null;
            Animation animation;
            // Styles 2 and 3 slide the image from -15 to +15 pixels over 1.2 s and restart. All
            // others spin it 0 to 359 degrees every 0.8 s around the point at 49% of its width and
            // 50% of its height.
            if (2 == style || 3 == style) {
                animation = new TranslateAnimation(-15, 15, 0, 0);
                animation.setDuration(1200);
                animation.setRepeatCount(Animation.INFINITE);
            } else {
                RotateAnimation ra = new RotateAnimation(0, 359, //
                        Animation.RELATIVE_TO_SELF, 0.49f, //
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation = ra;
                animation.setDuration(800);// 设置动画持续时间
                ra.setRepeatCount(Animation.INFINITE);
                ra.setRepeatMode(Animation.RESTART);
                // 旋转角度始终不变 
                lin = new LinearInterpolator();
                // The linear interpolator keeps the spin at a constant speed, with no easing at
                // each turn.
                ra.setInterpolator(lin);
            }
            anim_imageView.startAnimation(animation);
            // Text size comes from a dimension resource in pixels, so it ignores the user's font
            // scale.
            msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.normal_text_size));
            msg.setText(message);
            setCanceledOnTouchOutside(false);
        }

        /**
         * 改变内容
         */
        public void setContent(String content) {
            // msg exists only after onCreate, which show() triggers the first time it is called.
            msg.setText(content);
        }

        @Override
        public void onBackPressed() {
            // cancelLoading acts on the shared field, which holds this dialog when it came from
            // showLoading; clearing it lets the next showLoading create a new loader. When
            // canCancel is false, super does nothing because setCancelable(false) was called.
            if (canCancel) {
                cancelLoading();
            }
            super.onBackPressed();
        }
    }

    /**
     * Prompt with one button that neither back nor an outside touch can close; only the button
     * closes it, and it then runs the stored Runnable.
     */
    public static class DialogOneButton extends Dialog implements View.OnClickListener {
        private String message;

        private String bn_str;

        private Context context;

        private TextView msg;

        private Button bn_dialog;

        private Runnable runnable;

        public DialogOneButton(Context context, String message, Runnable runnable) {
            super(context, R.style.umsDialogStyle);
            this.context = context;
            this.message = message;
            this.runnable = runnable;
            // The three-argument form labels the button with the R.string.confirm text.
            this.bn_str = context.getResources().getString(R.string.confirm);
        }

        public DialogOneButton(Context context, String message, String bn_str, Runnable runnable) {
            super(context, R.style.umsDialogStyle);
            this.message = message;
            this.bn_str = bn_str;
            this.runnable = runnable;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Dismissal comes first, so anything the Runnable shows appears after this dialog has
            // gone; a null Runnable only closes it.
            dismiss();
            if (runnable != null) {
                runnable.run();
            }

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_prompt_one);

            bn_dialog = (Button) findViewById(R.id.bn_dialog_prompt_ob);
            msg = (TextView) findViewById(R.id.msg_dilaog_peompt_ob);

            bn_dialog.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.big_text_size));
            msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.big_text_size));

            ViewGroup.LayoutParams params = msg.getLayoutParams();
            // The message box is 74% of ScreenHelper.getWidth() wide and 37% of that tall, and the
            // button is 35% of that height: a width of 1080 gives 799, 295 and 103 pixels.
            params.width = (int) (ScreenHelper.getWidth() * 0.74);
            params.height = (int) (params.width * 0.37);
            bn_dialog.setHeight((int) (params.height * 0.35));
            msg.setLayoutParams(params);

            msg.setText(message);
            bn_dialog.setText(bn_str);
            bn_dialog.setOnClickListener(this);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }

    /**
     * 显示一个按钮的对话框
     */
    public static void showSingleBtnDialog(Context context, String title, String content, String OnButton, int type, boolean can_cancel, final HandleDialogData handle) {
        final Dialog mDialog = new Dialog(context, R.style.POSPassportDialog);
        mDialog.setContentView(R.layout.common_dialog_single_button);
        mDialog.setCanceledOnTouchOutside(false);
        TextView title_tv = (TextView) mDialog.findViewById(R.id.title);
        title_tv.setText(title);
        TextView cancel_msg = (TextView) mDialog.findViewById(R.id.content);
        cancel_msg.setText(content);
        cancel_msg.setGravity(type);
        mDialog.setCancelable(can_cancel);
        Button btn_done = (Button) mDialog.findViewById(R.id.btn_cancel);
        // A null or empty OnButton keeps the label defined in the layout.
        if (!TextUtils.isEmpty(OnButton)) {
            btn_done.setText(OnButton);
        }
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                handle.handle();

            }
        });
        mDialog.show();
    }
}
