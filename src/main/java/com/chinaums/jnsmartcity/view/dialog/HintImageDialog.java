/*
 * Dialog that shows an image and a message and uses the dialog_transparent_bg_theme style. It
 * inflates its layout in the constructor, so setImage and setMsg work before show. show schedules
 * a dismiss after durationTimes milliseconds when that value is positive. dismiss removes every
 * pending callback, so closing by hand also cancels the timed close.
 */
package com.chinaums.jnsmartcity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;

/**
 * 根据传入的图片显示提示框
 */

public class HintImageDialog extends Dialog {

    private View contentLayout;
    private ImageView iv_hint;
    private TextView tv_dialogMsg;
    private Handler handler = new Handler();

    /**
     * 时长，传"-1"表示手动关闭
     */
    private int durationTimes = -1;

    public HintImageDialog(Context context) {
        super(context, R.style.dialog_transparent_bg_theme);
        initContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was inflated earlier, so content set through the setters is already in place
        // when the dialog is created.
        setContentView(contentLayout);
    }

    private void initContentView() {
        contentLayout = View.inflate(getContext(), R.layout.layout_dialog_hint, null);
        iv_hint = contentLayout.findViewById(R.id.iv_hint);
        tv_dialogMsg = contentLayout.findViewById(R.id.tv_dialogMsg);
    }

    public void setImage(int resId) {
        iv_hint.setImageResource(resId);
    }

    public void setMsg(String msg) {
        tv_dialogMsg.setText(msg);
    }

    public void setDurationTimes(int times) {
        this.durationTimes = times;
    }


    @Override
    public void show() {
        super.show();
        if (durationTimes > 0)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, durationTimes);
    }

    @Override
    public void dismiss() {
        // Callbacks are removed after the dismiss, so the timed Runnable does not run later for a
        // dialog already closed by hand.
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }
}
