/*
 * Dialog that shows a title and a message from its own layout and can close itself after a set
 * time. The layout is inflated in the constructor, so the setters work before show. show schedules
 * an automatic dismiss when durationTimes is positive, and dismiss clears that pending call.
 */
package com.chinaums.jnsmartcity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;

/**
 * 根据传入的文本显示提示框
 */

public class HintDialog extends Dialog {
    private View contentLayout;
    private TextView tv_dialogTitle, tv_dialogMsg;

    private Handler handler = new Handler();

    /**
     * 时长，传"-1"表示手动关闭
     */
    private int durationTimes = -1;

    public HintDialog(Context context) {
        super(context);
        initContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView, as the window requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(contentLayout);
    }

    private void initContentView() {
        contentLayout = View.inflate(getContext(), R.layout.layout_hintdialog_normal, null);
        tv_dialogTitle = contentLayout.findViewById(R.id.tv_dialogTitle);
        tv_dialogMsg = contentLayout.findViewById(R.id.tv_dialogMsg);
    }

    /**
     * Sets the title TextView inside the layout; the window itself has no title bar.
     */
    public void setTitle(String title) {
        tv_dialogTitle.setText(title);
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
        // The delay is in milliseconds: 2000 closes the dialog 2 s after show, while 0 or -1
        // leaves closing to the user.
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
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }
}
