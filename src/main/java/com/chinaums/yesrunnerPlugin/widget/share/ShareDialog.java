/*
 * Shows a full-width dialog at the bottom of the screen with share targets, and reports the chosen
 * one as an index to a registered listener. onCreate inflates the layout, looks up the views,
 * positions the window and wires every target to onClick. In onClick, each target sets an index
 * from 0 to 5, calls the listener if one is set, then dismisses; cancel only dismisses. The WeChat
 * target reports only when WXEntryActivity.isInstallWXAPP says WeChat is installed, but it
 * dismisses either way. A tag of "MY" makes the rl_second_elements row visible.
 */
package com.chinaums.yesrunnerPlugin.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.activity.MainPluginActivity;
import com.chinaums.yesrunnerPlugin.wxapi.WXEntryActivity;

/**
 * 类描述：分享弹窗dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Supplies the display width for sizing and the context for the WeChat install check.
     */
    private Activity mActivity;
    /**
     * Defaults to "" so the equals check in initListener works for constructors without a tag;
     * passing a null tag makes that check throw NullPointerException.
     */
    private String Tag = "";
    LinearLayout ll_home;
    LinearLayout ll_save_img;
    LinearLayout ll_replace;
    LinearLayout ll_msg;
    LinearLayout ll_qq;
    LinearLayout ll_wechat;
    Button btn_cancel;
    RelativeLayout rl_second_elements;
    /**
     * Holds the index of the last target reported to the listener.
     */
    private int position;//分享项索引值

    public ShareDialog(@NonNull Activity context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mActivity = context;
    }

    public ShareDialog(@NonNull Activity context, String tag) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mActivity = context;
        this.Tag = tag;
    }

    /**
     * This constructor and the one with themeResId do not apply ActionSheetDialogStyle.
     */
    protected ShareDialog(@NonNull Activity context,
                          boolean cancelable,
                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mActivity = context;
    }

    public ShareDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        rl_second_elements = (RelativeLayout) findViewById(R.id.rl_second_elements);
        btn_cancel = (Button) findViewById(R.id.btn_cancel_share);
        ll_home = (LinearLayout) findViewById(R.id.ll_home_share);
        ll_save_img = (LinearLayout) findViewById(R.id.ll_save_img_share);
        ll_replace = (LinearLayout) findViewById(R.id.ll_replace_share);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg_share);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq_share);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat_share);
        showPlace();
        initListener();
    }

    private void initListener() {
        ll_wechat.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_msg.setOnClickListener(this);
        ll_replace.setOnClickListener(this);
        ll_save_img.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // Only the exact tag "MY" reveals the second row; otherwise the layout's own visibility is
        // kept.
        if (Tag.equals("MY")) {
            rl_second_elements.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_wechat_share) {
            // Index 0 is reported only when WeChat is installed; otherwise the click simply closes
            // the dialog.
            if (WXEntryActivity.isInstallWXAPP(mActivity,MainPluginActivity.sApi)){
                //微信分享列表的索引
                position = 0;
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
            dismiss();
        } else if (id == R.id.ll_qq_share) {
            // The remaining indexes follow the view ids: ll_qq_share 1, ll_msg_share 2,
            // ll_replace_share 3, ll_save_img_share 4, ll_home_share 5.
            position = 1;
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
            dismiss();
        } else if (id == R.id.ll_msg_share) {
            position = 2;
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
            dismiss();
        } else if (id == R.id.ll_replace_share) {
            position = 3;
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
            dismiss();
        } else if (id == R.id.ll_save_img_share) {
            position = 4;
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
            dismiss();
        } else if (id == R.id.ll_home_share) {
            position = 5;
            if (onClickListener != null) {
                onClickListener.onClick(position);
            }
            dismiss();
        } else if (id == R.id.btn_cancel_share) {
            dismiss();
        }

    }

    private void showPlace() {
        // Both getAttributes calls return the window's own attribute object, so the width set on
        // lp is applied by setAttributes(p); the dialog then spans the full display width,
        // anchored at the bottom.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth();
        getWindow().setAttributes(p); // 设置生效

    }

    /**
     * Stays null until setOnClickLinstener is called; until then, target clicks only dismiss the
     * dialog.
     */
    private ShareDialog.OnClickListener onClickListener;

    /**
     * Receives the index of the chosen share target, from 0 to 5.
     */
    public interface OnClickListener {
        public void onClick(int position);
    }

    /**
     * Replaces any earlier listener; the new one is used for all later clicks.
     */
    public void setOnClickLinstener(ShareDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
