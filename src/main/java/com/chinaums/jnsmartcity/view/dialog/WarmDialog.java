/*
 * Status dialog with an icon, a status line, an optional description and zero, one or two buttons.
 * The constructors only store the values; init applies them in onCreate, so all of them must be
 * given before the first show. With no button text, the dialog is small and cancels itself after
 * duration milliseconds through a handler posted in onStart. With any button text, it is larger,
 * stays open until a button is pressed, and ignores touches outside it. Each button click runs its
 * callback, if it has one, and then cancels the dialog.
 */
package com.chinaums.jnsmartcity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.smartcity.commonlib.utils.ScreenUtils;

public class WarmDialog extends Dialog implements View.OnClickListener {

    private View contentLayout;
    private ImageView iv_warmming;
    private TextView tv_statuText, tv_description;
    private View ll_btnLayout, ll_btnOkLayout;
    private Button btn_negative, btn_ok;

    private Handler handler;

    private String statuText;
    private String descriptionText;
    private String negativeText;
    private String okText;

    private Runnable negativeCallBack, okCallBack;

    private int icon;       //图标
    /**
     * Auto-close delay in milliseconds; it is used only when neither button text is given, because
     * only then is the handler created.
     */
    private int duration = 2000;        //显示的时长

    public WarmDialog(Context context) {
        super(context);
        initView();
    }

    public WarmDialog(Context context, int iconId,String staduText, String descText,
                      String negativeText, String okText,
                      Runnable negativeAction, Runnable okAction) {
        // Delegates first, so the layout is inflated before the fields are stored.
        this(context);
        this.icon = iconId;
        this.statuText = staduText;
        this.descriptionText = descText;
        this.negativeText = negativeText;
        this.okText = okText;
        this.negativeCallBack = negativeAction;
        this.okCallBack = okAction;
    }

    public WarmDialog(Context context, int iconId,String staduText, String descText,
                      String negativeText, String okText,
                      Runnable negativeAction, Runnable okAction, int duration) {
        this(context, iconId, staduText, descText, negativeText, okText, negativeAction, okAction);
        this.duration = duration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(contentLayout);

        // Runs only from onCreate, so the stored texts are applied once, on the first show.
        init();
    }

    private void initView() {
        contentLayout = View.inflate(getContext(), R.layout.layout_warming_dialog, null);

        iv_warmming = contentLayout.findViewById(R.id.iv_warmming);
        tv_statuText = contentLayout.findViewById(R.id.tv_statuText);
        tv_description = contentLayout.findViewById(R.id.tv_description);
        ll_btnLayout = contentLayout.findViewById(R.id.ll_btnLayout);
        ll_btnOkLayout = contentLayout.findViewById(R.id.ll_btnOkLayout);
        btn_negative = contentLayout.findViewById(R.id.btn_negative);
        btn_ok = contentLayout.findViewById(R.id.btn_ok);
    }

    private void init() {
        tv_statuText.setText(statuText);
        iv_warmming.setImageResource(icon);
        // An empty or null description hides its view instead of leaving a blank line.
        if (TextUtils.isEmpty(descriptionText)) {
            tv_description.setVisibility(View.GONE);
        } else {
            tv_description.setText(descriptionText);
        }

        int width = 0, height = 0;
        float density = ScreenUtils.getDensity(getContext());
        if (TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(okText)) {
            // Sizes are in dp, scaled to pixels and rounded by adding 0.5 before the int cast; at
            // density 2, 221.5 dp gives 443.5, which truncates to 443 px.
            width = (int) (221.5 * density + 0.5);
            height = (int) (180 * density + 0.5f);
            ll_btnLayout.setVisibility(View.GONE);
            // Created only in this case, so onStart posts the auto-cancel only for a dialog
            // without buttons.
            handler = new Handler();
        } else {
            width = (int) (280 * density + 0.5f);
            height = (int) (236 * density + 0.5f);
            if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(okText)) {
                btn_negative.setText(negativeText);
                btn_ok.setText(okText);
                btn_negative.setOnClickListener(this);
                btn_ok.setOnClickListener(this);
                setCanceledOnTouchOutside(false);
            } else if (!TextUtils.isEmpty(negativeText)) {
                btn_negative.setText(negativeText);
                btn_negative.setOnClickListener(this);
                ll_btnOkLayout.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);
            } else if (!TextUtils.isEmpty(okText)) {
                // With only an OK text, the one remaining button is btn_negative, so the OK
                // callback is moved into negativeCallBack for that button to run.
                this.negativeCallBack = this.okCallBack;
                btn_negative.setText(okText);
                btn_negative.setOnClickListener(this);
                ll_btnOkLayout.setVisibility(View.GONE);
                setCanceledOnTouchOutside(false);
            }
        }
        // The width is fixed on the outer layout, while the inner ll_content gets the fixed
        // height.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.findViewById(R.id.ll_content).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (okCallBack != null){
                    okCallBack.run();
                }
                break;
            case R.id.btn_negative:
                if (negativeCallBack != null){
                    negativeCallBack.run();
                }
                break;
        }
        // Runs after either callback, so any button press also closes the dialog.
        cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on every show, so a dialog shown again still cancels itself.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            }, duration);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel also ends in dismiss, so this clears the pending auto-cancel on every
        // close path.
        desdory();
    }

    private void desdory(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
