/*
 * Shows and changes the user's password-free payment setting. On create, the limit panel is hidden
 * and the toggle looks off, then queryPinFreeStatus loads the real state: openMark "1" shows the
 * panel with the stored limit, and anything else hides it. Turning the toggle on only reveals and
 * empties the amount field. The server is called only when confirm is pressed with a numeric
 * amount of at most 1000, and it is sent openMark "1". Turning the toggle off sends "0" with limit
 * "0" at once. mOpenMark and mPinFree hold the last state confirmed by the server.
 */
package com.chinaums.jnsmartcity.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.view.NoDoubleClickButton;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.QueryPinFreeStatusAction;
import com.chinaums.retrofitnet.api.bean.usersys.SetPinFreeStatusAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.regex.Pattern;

/**
 * description: 免密支付设置页
 */

public class SetClosePayPasswordActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {

    @BindView(R.id.btn_confirm)
    public NoDoubleClickButton confirmBtn;
    @BindView(R.id.gesture_opt)
    public ImageView gesture_opt;

    @BindView(R.id.amount_tv)
    public EditText amountEt;

    @BindView(R.id.limit_amount_layout)
    public RelativeLayout limitAmountLayout;//判断免密支付还是限额支付

    /**
     * 判断用户是否设置免密支付设置
     * 1设置 0没有设置
     */
    private String mOpenMark;
    /**
     * 判断用户免密支付限制金额限制
     */
    private String mPinFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_set_close_pwd, this);

        // The off look is set here and shown until the query response arrives.
        gesture_opt.setBackgroundResource(R.drawable.gesture_normal);

        limitAmountLayout.setVisibility(View.INVISIBLE);

        // Click handlers are attached before the query starts, so a tap before the response sees
        // the hidden-panel state.
        initButtonClick();
        // 获取免密支付状态
        getClosePasswordInfo();

        /**
         * 免密支付输入框监听
         */
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as 0. Otherwise the text is parsed as an integer.
                int employeeCount = 0;

                if (amountEt.getText() != null && Common.isNullOrEmpty(amountEt.getText().toString()) == false) {
                    employeeCount = Integer.valueOf(amountEt.getText().toString());
                }

                // When more than three characters are typed, the last one is removed and a toast
                // is shown, unless the value is exactly 1000. For example, typing 1500 is trimmed
                // to 150, while 1000 is kept.
                if (amountEt.getText().toString().length() > 3 && employeeCount != 1000) {
                    Toast.makeText(SetClosePayPasswordActivity.this, R.string.pay_close_password_limit_amount, Toast.LENGTH_SHORT).show();
                    // setText runs this watcher again with the shorter text. setSelection then
                    // puts the cursor at the end.
                    amountEt.setText(amountEt.getText().toString().substring(0, amountEt.getText().toString().length() - 1));
                    amountEt.setSelection(amountEt.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.set_close_pay_pwd);//免密支付
    }


    @SuppressLint("CheckResult")
    private void initButtonClick() {

        // The amount must be non-empty and all digits, then at most 1000. For example, "0500"
        // passes as 500, but the text still in the field is what gets sent as the limit.
        RxViewUtils.click(confirmBtn, aVoid -> {
            String inputValue = amountEt.getText().toString();
            if (!StringUtil.isEmpty(inputValue) && isNumeric(inputValue)) {
                if (Integer.parseInt(inputValue) <= 1000) {
                    setClosePassword("1", amountEt.getText().toString());
                } else {
                    showToast("免密限额不能超过300元");
                }
            } else {
                showToast("请输入有效金额");
            }
        });


        // Turning on clears the amount with no server call, so the user must press confirm to
        // save. Turning off immediately sends openMark "0" and pinFree "0".
        RxViewUtils.click(gesture_opt, aVoid -> {

            if (limitAmountLayout.getVisibility() == View.INVISIBLE) {
                gesture_opt.setBackgroundResource(R.drawable.gesture_check);
                limitAmountLayout.setVisibility(View.VISIBLE);
                amountEt.setText("");// 开启免密支付时金额输入框置空
            } else {
                limitAmountLayout.setVisibility(View.INVISIBLE);
                gesture_opt.setBackgroundResource(R.drawable.gesture_normal);

                // 关闭免密请求
                setClosePassword("0", "0");
            }
        });

    }

    private boolean isNumeric(String str) {
        // [0-9]* also matches the empty string, which is why the caller checks for emptiness
        // first.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 查询免密支付设置
     */
    private void getClosePasswordInfo() {
        AppNetUtils.queryPinFreeStatus(this).subscribe(new JsonObserverWithLoading<QueryPinFreeStatusAction.Response>(this) {
            @Override
            public void onSuccess(QueryPinFreeStatusAction.Response response) {

                mOpenMark = response.getOpenMark();
                mPinFree = response.getPinFree();
                // Comparing from the literal avoids a null dereference; a null openMark takes the
                // not-opened branch.
                if ("1".equalsIgnoreCase(mOpenMark)) {
                    // 已开启免密支付
                    limitAmountLayout.setVisibility(View.VISIBLE);
                    gesture_opt.setBackgroundResource(R.drawable.gesture_check);
                    // Setting the stored limit runs the amount watcher. The cursor is then moved
                    // to the end.
                    amountEt.setText(mPinFree);
                    if (amountEt.getText() != null) {
                        amountEt.setSelection(amountEt.getText().toString().length());
                    }
                } else {
                    // 未开启免密支付
                    gesture_opt.setBackgroundResource(R.drawable.gesture_normal);
                    limitAmountLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 设置免密支付
     */
    private void setClosePassword(String openMark, String pinFree) {
        AppNetUtils.setPinFreeStatus(this, openMark, pinFree).subscribe(new JsonObserverWithLoading<SetPinFreeStatusAction.Response>(this) {
            @Override
            public void onSuccess(SetPinFreeStatusAction.Response response) {

                // The cached fields change only when the response has no error. Any error message
                // is shown either way, and the views stay as the user set them.
                if (response.hasError() == false) {
                    mOpenMark = openMark;
                    mPinFree = pinFree;
                }

                if (StringUtil.isEmpty(response.getErrorMsg()) == false) {
                    showToast(response.getErrorMsg());
                }
            }
        });
    }

}
