/*
 * Shows a full-screen dialog for entering the pay password, inside an activity whose other screens
 * return to it for results. onCreate reads the caller's extras and uses pageFrom to pick one of
 * two modes. Pay mode shows the payment-method row, starts a TimeoutMonitor and asks the server
 * for coupons; verify mode shows a prompt instead. refreshPayInfo copies the current fields into
 * the dialog's views. It runs once at creation, again when the coupon reply arrives, and again in
 * onActivityResult after the card picker (request 100) or coupon picker (request 200) returns.
 * Back, close and cancel actions from MicroFreePwdAvtivity return result code 1000 with
 * userFreePwdSetResult 0 instead of offering to give up the payment.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.timeout.TimeoutMonitor;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.ActionResponse;
import com.chinaums.pppay.net.RespFailListener;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.HandleDialogData;

import java.util.ArrayList;

/**
 * Serves as the dialog's cancel, key and click listener, so every button and row in the dialog is
 * handled by the methods below.
 */
public class DialogInputPwdActivity extends BasicActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Owns every view used in this class; all widgets are looked up from its content view, not
     * from the activity's own layout.
     */
    private Dialog dialog; // 输入密码对话框

    private TextView titleText; // 标题
    private TextView mobileText; // 手机号

    private ImageView closeIcon; // 关闭按钮

    private Button btnCancel;
    private Button btnConfirm;

    private TextView promptDescText; // 提示描述
    private LinearLayout cardDescLayout; // 银行卡相关描述布局

    private ImageView helpIcon; // 帮助图标
    private ImageView cardDescIcon; // 银行卡相关描述左边图标
    private TextView cardDescLeftText; // 银行卡相关描述左边文字
    private TextView cardDescText; // 银行卡相关描述文字
    private ImageView cardDescArrow; // 银行卡相关描述右边箭头

    private View titleDownline; // 标题下分割线
    private View cardDescDownline; // 银行卡相关描述下分割线

    // 优惠券相关控件
    private View couponTopLine; // 优惠券上分割线
    private LinearLayout couponLayout; // 优惠券布局
    private ImageView couponIcon; // 优惠券itemview相关描述左边图标
    private TextView couponLeftText; // 优惠券itemview相关描述左边文字
    private TextView couponText; // 优惠券itemview相关描述文字
    private ImageView couponArrow; // 优惠券itemview相关描述右边箭头

    private final ArrayList<TextView> textViews = new ArrayList<TextView>(); // 文本控件

    /**
     * Set in onCreate from pageFrom and never changed afterwards; it decides the title, the card
     * row, the help icon, the coupon request and whether refreshPayInfo draws anything.
     */
    private boolean showCardInfo = false;    // 是否显示支付相关卡信息
    private String mobile;    // 手机号
    private String paymentMedium;   // 支付方式
    private String accBalance;    // 账户余额
    private String cardNum;    // 银行卡号
    private String bankName;    // 银行名称
    private String cardType;    // 银行卡类型
    private String bankCode;    // 银行code

    private String pageFrom = "";
    /**
     * Stays "0" unless the caller is MicroFreePwdAvtivity; it is forwarded unchanged to
     * ActivityInputPayPassword under the same extra name.
     */
    private String freePwdValue = "0";     // 免密额度

    /**
     * Changed only in onActivityResult for request 200: true after a complete coupon choice, false
     * when the picker is cancelled.
     */
    private boolean hasSelectedCoupon = false; // 是否选中了优惠券
    /**
     * Filled from the coupon reply; while it is 0, refreshPayInfo leaves the coupon row as the
     * layout defines it.
     */
    int couponCount = 0; // 获取到的优惠券张数
    private String couponNo = ""; // 优惠券编号
    /**
     * Starts as the cancel_coupon text and falls back to it whenever the picker gives no value or
     * is cancelled.
     */
    private String couponValue = ""; // 优惠券的面值 例如 10元 或 取消
    private String couponSubtitle = ""; // 优惠券副标题

	/**
	 * Builds the dialog and sets up all its listeners and visibilities before the first
	 * refreshPayInfo and show, and only then sends the coupon request, so the reply always finds
	 * the views ready.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to an empty string so the equals checks below and in the click handlers never
        // see a missing extra as null.
        pageFrom = intent.hasExtra("pageFrom") ? intent.getStringExtra("pageFrom") : "";

    	// Each listed caller enters pay mode. For example, pageFrom "WelcomeActivity" sets
    	// showCardInfo and starts a TimeoutMonitor with 40 * 1000 = 40000 as its value. Any other
    	// caller stays in verify mode.
    	if (pageFrom.equals(SetPasswordActivity.class.getSimpleName()) || // 设置密码页面
    				pageFrom.equals(VerifySmsCodeActivity.class.getSimpleName()) || // 短信验证码页面
    				pageFrom.equals(WelcomeActivity.class.getSimpleName()) || // 欢迎页面
    				pageFrom.equals(IdentityVerifyActivity.class.getSimpleName()) || // 身份验证页面
    				pageFrom.equals(SelectBankCardActivity.class.getSimpleName()) || // 选择银行卡页面
    				pageFrom.equals(DisplayViewPayActivity.class.getSimpleName())) { // 可视化插件支付页面
    		showCardInfo = true;
    		// 启动支付超时监控
    		new TimeoutMonitor(this,null, 40 * 1000).start();
    	} else if(pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName())) { // 免密支付额度设置页面跳转过来时
    		// Only the free-password-limit screen supplies this value; every other caller keeps
    		// the default "0".
    		freePwdValue = intent.hasExtra("userFreePwdValue") ? intent.getStringExtra("userFreePwdValue") : "0";
    	}

        // Missing extras become empty strings, which refreshPayInfo treats as "nothing to show"
        // for that part. The one exception is mobile, which falls back to the stored user's
        // number.
        paymentMedium = intent.hasExtra("paymentMedium") ? intent.getStringExtra("paymentMedium") : "";
        accBalance = intent.hasExtra("accBalance") ? intent.getStringExtra("accBalance") : "";
        mobile = intent.hasExtra("mobile") ? intent.getStringExtra("mobile") : UserBasicInfo.MOBILE;
        cardNum = intent.hasExtra("cardNum") ? intent.getStringExtra("cardNum") : "";
        bankName = intent.hasExtra("bankName") ? intent.getStringExtra("bankName") : "";
        bankCode = intent.hasExtra("bankCode") ? intent.getStringExtra("bankCode") : "";
        cardType = intent.hasExtra("cardType") ? intent.getStringExtra("cardType") : "";

        // Starts with the cancel text, so the coupon row reads as "no coupon" until the picker
        // returns a choice.
        couponValue = getResources().getString(R.string.cancel_coupon);//默认显示 取消

        // The dialog cannot be closed by touching outside or by the back key; back is caught in
        // onKey instead.
        dialog = new Dialog(this, R.style.POSPassportDialog);
        dialog.setContentView(R.layout.dialog_input_paypwd);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(this);

        // Sets the window to the full display width and height, with x at 0, and applies the
        // change with onWindowAttributesChanged.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        dialog.onWindowAttributesChanged(lp);

        TextView tvUserName = (TextView) dialog.findViewById(R.id.tv_user_name);
        TextView tvUserTel = (TextView) dialog.findViewById(R.id.tv_user_tel);

        // Both values come from the stored user, not from the intent. In onCreate they are read
        // only for the name and phone header.
        String realName = UserBasicInfo.REALNAME;
        String telNo = UserBasicInfo.MOBILE;

        if (!Common.isNullOrEmpty(realName)) {
            // Drops the first character and puts "*" in front of the rest. For example, "ABC"
            // becomes "*BC", and a one-character name becomes "*".
            String realNameFirstChar = realName.substring(1, realName.length());
            realNameFirstChar = "*" + realNameFirstChar;
            tvUserName.setText(realNameFirstChar);
        }
        if (!Common.isNullOrEmpty(telNo)) {
            tvUserTel.setText(Common.changePhoneNumber(telNo));
        }
        // 下一步
        dialog.findViewById(R.id.bnt_dialog_next).setOnClickListener(this);
        // 放弃支付
        dialog.findViewById(R.id.iv_pos_cancel).setOnClickListener(this);

        titleText = (TextView) dialog.findViewById(R.id.dialog_title_tv);

        helpIcon = (ImageView) dialog.findViewById(R.id.pay_help_icon); // 帮助icon
        helpIcon.setOnClickListener(this);
        // The help icon appears only in pay mode, and only when paymentMedium is empty or not "8".
        if (showCardInfo && (TextUtils.isEmpty(paymentMedium) || !paymentMedium.equals("8"))) { // 支付方式不为8时显示帮助图标
            helpIcon.setVisibility(View.VISIBLE);
        } else {
            helpIcon.setVisibility(View.GONE);
        }

        mobileText = (TextView) dialog.findViewById(R.id.dialog_mobile_tv);

        titleDownline = (View) dialog.findViewById(R.id.dialog_inputpwd_title_downline);

        closeIcon = (ImageView) dialog.findViewById(R.id.dialog_close_img); // 关闭icon

        promptDescText = (TextView) dialog.findViewById(R.id.dialog_inputpwd_promptdesc_tv);

        cardDescLayout = (LinearLayout) dialog.findViewById(R.id.dialog_inputpwd_carddesc_layout);
        // The card row and the coupon row reuse the same item layout, so each is searched within
        // its own container to reach the right icon, text and arrow.
        cardDescIcon = (ImageView) cardDescLayout.findViewById(R.id.layout_item_normal_icon);
        cardDescLeftText = (TextView) cardDescLayout.findViewById(R.id.layout_item_normaltext_left);
        cardDescText = (TextView) cardDescLayout.findViewById(R.id.layout_item_normaltext_middle);
        cardDescText.setVisibility(View.VISIBLE);
        cardDescLeftText.setText(R.string.pay_way);

        couponTopLine = (View) dialog.findViewById(R.id.dialog_inputpwd_coupondesc_topline);
        couponLayout = (LinearLayout) dialog.findViewById(R.id.dialog_inputpwd_coupondesc_layout);
        // The coupon row is clickable from the start; refreshPayInfo sets the same listener again
        // when it makes the row visible.
        couponLayout.setOnClickListener(DialogInputPwdActivity.this);
        couponIcon = (ImageView) couponLayout.findViewById(R.id.layout_item_normal_icon);
        couponLeftText = (TextView) couponLayout.findViewById(R.id.layout_item_normaltext_left);
        couponText = (TextView) couponLayout.findViewById(R.id.layout_item_normaltext_middle);
        couponArrow = (ImageView) couponLayout.findViewById(R.id.layout_item_normal_rightarrow);
        couponText.setText(R.string.cancel_coupon);

        cardDescArrow = (ImageView) cardDescLayout.findViewById(R.id.layout_item_normal_rightarrow);

        cardDescDownline = (View) dialog.findViewById(R.id.dialog_inputpwd_carddesc_downline);

        closeIcon.setOnClickListener(this);
        closeIcon.setVisibility(View.GONE);

        btnCancel = (Button) dialog.findViewById(R.id.dialog_btn_cancel); // 取消按钮
        btnConfirm = (Button) dialog.findViewById(R.id.dialog_btn_confirm); // 确定按钮
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // In pay mode, pluginType "1" selects the text title; any other value clears the title and
        // shows a logo image instead. Both pay-mode branches show the card row with its arrow and
        // hide the prompt text.
        if (showCardInfo) {
            if (!Common.isNullOrEmpty(pluginType) && "1".equals(pluginType)) {
                titleText.setText(getResources().getString(R.string.ppplugin_inputpwddialog_title_pwd_yiqianbao));
            } else {
                titleText.setText("");
                ImageView logo = (ImageView) dialog.findViewById(R.id.iv_pos_pos_tong_logo);
                logo.setImageResource(R.drawable.pos_pos_tong_logo_move_pay);
            }
            promptDescText.setVisibility(View.GONE);
            cardDescLayout.setVisibility(View.VISIBLE); // 显示银行卡描述
            cardDescLayout.setOnClickListener(DialogInputPwdActivity.this);
            cardDescArrow.setVisibility(View.VISIBLE); // 显示箭头
            cardDescDownline.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(getResources().getString(R.string.ppplugin_inputpwddialog_title_verify)); // 更改页面标题
            mobileText.setVisibility(View.GONE);

            promptDescText.setVisibility(View.VISIBLE); // 显示提示描述
            cardDescLayout.setVisibility(View.GONE); // 隐藏银行卡描述
            cardDescDownline.setVisibility(View.GONE); // 隐藏银行卡下分割线
        }

        // When pluginConfig.changeMedium is "0", the arrow is hidden, and onClick also ignores
        // taps on the card row.
        if (pluginConfig != null && !Common.isNullOrEmpty(pluginConfig.changeMedium) && "0".equals(pluginConfig.changeMedium)) { // 配置信息“不能切换支付方式”
            cardDescArrow.setVisibility(View.GONE);
        }

        // At this point couponCount is still 0, so this first pass fills in only the phone number
        // and payment-method text.
        this.refreshPayInfo();

        dialog.show();

        // 请求优惠券信息
        if (showCardInfo) {
            // Sent only in pay mode. It asks for page 1, with up to 50 entries, across the status
            // values "0|1|2".
            GetCouponInfoAction.Request request = new GetCouponInfoAction.Request();
            request.msgType = "71000646"; // 请求优惠券信息相关
            request.channelId = Common.pluginChannel; // 渠道id

            request.status = "0|1|2";
            request.startPage = "1";
            request.pageSize = "50";

            // The reply is handled in handleNonSuccess. If the reply has no totalCount, or a count
            // of 0 or less, the coupon row is never revealed.
            NetManager.send(this, request, NetManager.TIMEOUT.SLOW, GetCouponInfoAction.Response.class, false, new RespFailListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void handleNonSuccess(ActionResponse resp) {
                    String totalCount;
                    GetCouponInfoAction.Response rspInfo = (GetCouponInfoAction.Response) resp;
                    // The coupon row only appears once totalCount is positive and the list is
                    // non-null. couponCount is the size of the returned page, at most pageSize
                    // entries, not totalCount. Otherwise it stays 0 and the row keeps its layout
                    // state. The usable coupons of the same answer are the coupon picker's list.
                    if (!Common.isNullOrEmpty(rspInfo.totalCount)) {
                        totalCount = rspInfo.totalCount;
                        if (Integer.parseInt(totalCount) > 0 && rspInfo.resultAttr != null) {
                            ArrayList<GetCouponInfoAction.Response.CouponInfo> couponInfos = (ArrayList<GetCouponInfoAction.Response.CouponInfo>) rspInfo.resultAttr;
                            couponCount = couponInfos.size();
                            if (rspInfo.enableCoupons != null) {
                                enableCoupons = rspInfo.enableCoupons;
                            }
                            refreshPayInfo();
                        }
                    }
                }
            });
        }
    }

    //根据数据显示相应的view
    final void refreshPayInfo() {
        // In verify mode nothing is drawn here. In pay mode the coupon part runs first and the
        // payment-method text second, because the early returns below skip only the rest of the
        // payment-method text.
        if (showCardInfo) {
            if (!TextUtils.isEmpty(mobile)) {
                mobileText.setText(Common.changePhoneNumber(mobile));
            }

            // With paymentMedium "8", the coupon row is hidden only when bankCode is "9901"; any
            // other bankCode leaves the row unchanged, whatever couponCount is.
            if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
                if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) {
                    couponTopLine.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                    couponArrow.setVisibility(View.GONE);
                }
            } else if (couponCount > 0) {
                // Reached only when paymentMedium is not "8" and at least one coupon came back.
                couponTopLine.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                couponLayout.setOnClickListener(DialogInputPwdActivity.this);
                couponArrow.setVisibility(View.VISIBLE); // 显示箭头

                // 判断是否选中了优惠券
                if (hasSelectedCoupon) {
                    // After a choice, the row shows the picked value. An empty value hides the
                    // coupon icon and keeps the old text.
                    if (!Common.isNullOrEmpty(couponValue)) {
                        couponText.setText(couponValue);
                    } else {
                        couponIcon.setVisibility(View.GONE);
                    }
                    if (!Common.isNullOrEmpty(couponSubtitle)) {
                        couponText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a choice, the left label switches to the coupon prompt and the text
                    // shows couponValue, which is the cancel text by default.
                    couponLeftText.setText(getResources().getString(R.string.ppplugin_inputpwddialog_coupon_prompt));
                    couponText.setText(couponValue);
                }
            }

            // First the bare balance prompt is shown. It is then replaced by prompt + "(" +
            // currency sign + Common.moneyTran(balance, 1) + ")" when a balance is known.
            if ("9".equals(paymentMedium)) { // 账户余额支付
                cardDescText.setText(getResources().getString(R.string.ppplugin_inputpwddialog_accbalance_prompt));
                // 优先使用用户信息中的账户余额
                if (!TextUtils.isEmpty(UserBasicInfo.ACCOUNTBALANCE)) {
                    // A non-empty balance in the stored user info overwrites the one from the
                    // intent or card picker.
                    accBalance = UserBasicInfo.ACCOUNTBALANCE;
                }
                // With no balance anywhere, the bare prompt set just above stays on screen.
                if (TextUtils.isEmpty(accBalance)) {
                    return;
                }
                cardDescText.setText(getResources().getString(R.string.ppplugin_inputpwddialog_accbalance_prompt) + getResources().getString(R.string.ppplugin_brackets_prompt_left)
                        + getResources().getString(R.string.ppplugin_flag_rmb) + Common.moneyTran(accBalance, 1) + getResources().getString(R.string.ppplugin_brackets_prompt_right));
            } else if ("8".equals(paymentMedium)) {
                // For "8", only the bank name is shown, and an empty name leaves the previous text
                // in place.
                if (TextUtils.isEmpty(bankName)) {
                    return;
                }
                cardDescText.setText(bankName);
            } else if ("6".equals(paymentMedium)) {
                // Builds the card-number suffix only when Common.getCardTail4Nums gives a
                // non-empty string. For example, if it returns "1234", the text becomes
                // Common.getPreBankName(bankName, 6) + "(1234)".
                String cardTailNums = "";
                if (!TextUtils.isEmpty(cardNum) && !Common.isNullOrEmpty(Common.getCardTail4Nums(cardNum))) {
                    cardTailNums = "(" + Common.getCardTail4Nums(cardNum) + ")";
                }
                if (!TextUtils.isEmpty(bankName)) {
                    String preBankName = Common.getPreBankName(bankName, 6);
                    cardDescText.setText(preBankName + cardTailNums);
                }
            }
            else  { // 其他支付方式：银行名称 + 卡类型 + 卡号后四位
                // Same suffix as above, but the bank-name prefix comes from
                // Common.getPreBankName(bankName, 4), and a card-type word is inserted between
                // prefix and suffix.
                String cardTailNums = "";
                if (!TextUtils.isEmpty(cardNum) && !Common.isNullOrEmpty(Common.getCardTail4Nums(cardNum))) {
                    cardTailNums = "(" + Common.getCardTail4Nums(cardNum) + ")";
                }
                if (!TextUtils.isEmpty(bankName)) {
                    String preBankName = Common.getPreBankName(bankName, 4);
                    // A cardType of "1", "c" or "C" gets the credit word. Any other value,
                    // including the empty default, gets the debit word.
                    if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) { // 信用卡
                        cardDescText.setText(preBankName + getResources().getString(R.string.ppplugin_add_card_supportcard_credit) + cardTailNums);
                    } else { // 借记卡
                        cardDescText.setText(preBankName + getResources().getString(R.string.ppplugin_add_card_supportcard_debit) + cardTailNums);
                    }
                }
            }
        }
    }

    /**
     * Cancelling the dialog also finishes this activity, so no empty activity stays behind it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.finish();
    }

    /**
     * Only the back key's ACTION_DOWN is consumed; the matching ACTION_UP and all other keys
     * return false and go to default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	// From the free-password-limit screen, back ends at once with result 1000 and
        	// userFreePwdSetResult 0. From any other screen it asks whether to give up the
        	// payment.
        	if(pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName())){
        		Intent intent = new Intent();
        		intent.putExtra("userFreePwdSetResult", 0);
        		setResult(1000,intent);
        		finish();
        		return true;
        	}
            showGiveUpDialog();
            return true;
        }
        return false;
    }

    /**
     * Cases that break fall through to startActivity(intent) at the end of the method. Cases that
     * return either start their own activity for a result or open a dialog.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.bnt_dialog_next: // 下一步
            	// Sends everything the password page needs to finish the payment, including the
            	// chosen coupon number and whether a coupon was picked. pwdType is always 1 from
            	// here.
            	intent = new Intent(DialogInputPwdActivity.this, ActivityInputPayPassword.class);
                intent.putExtra("pageFrom", DialogInputPwdActivity.class.getSimpleName());
                intent.putExtra("mIsShowCardInfo", showCardInfo);
                intent.putExtra("cardNum", cardNum);
                intent.putExtra("paymentMedium", paymentMedium);
                intent.putExtra("bankCode", bankCode);
                intent.putExtra("cardType", cardType);
                intent.putExtra("couponNo", couponNo);
                intent.putExtra("mIsHaveSelectCoupon", hasSelectedCoupon);
                intent.putExtra("userFreePwdValue", freePwdValue);
                intent.putExtra("pwdType", 1);
                break;

            case R.id.iv_pos_cancel: // 放弃支付
            	// The close icon behaves like the back key: the give-up dialog normally, or result
            	// 1000 with userFreePwdSetResult 0 for the free-password-limit screen.
            	if (!this.pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName())) {
            		showGiveUpDialog(); // 显示取消支付对话框
                } else {
                	intent = new Intent();
                	intent.putExtra("userFreePwdSetResult", 0);
                	setResult(1000,intent);
                	finish();
                }
                return;

            case R.id.dialog_btn_cancel: // 取消
            	// The cancel button differs from the close icon: outside the free-password-limit
            	// flow it opens Common.showExitPluginDialog rather than the give-up dialog.
            	if(!this.pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName())){
            		Common.showExitPluginDialog(DialogInputPwdActivity.this, DialogInputPwdActivity.class.getSimpleName());
            	}else {
            		intent = new Intent();
            		intent.putExtra("userFreePwdSetResult", 0);
            		setResult(1000,intent);
            		finish();
            	}
                return;
            case R.id.dialog_inputpwd_carddesc_layout: // 选择支付方式
            	// Repeats the changeMedium check made in onCreate, so hiding the arrow and
            	// ignoring the tap always go together.
            	if(pluginConfig != null && !Common.isNullOrEmpty(pluginConfig.changeMedium) && "0".equals(pluginConfig.changeMedium)) { // 配置信息“不能切换支付方式”
                    return;   // 不允许切换，直接返回
                }
            	intent = new Intent(DialogInputPwdActivity.this, SelectBankCardActivity.class);
                intent.putExtra("pageFrom", DialogInputPwdActivity.class.getSimpleName());
                intent.putExtra("paymentMedium", paymentMedium);
                intent.putExtra("cardNum",cardNum);
                // Request code 100 ties the card picker's answer to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 100); // 返回后，刷新ui
                return;
            case R.id.pay_help_icon:    // 帮助图标，跳帮助页面
            	// Common.isNetworkConnected is called with true; when it reports no connection,
            	// the help page is not opened.
            	if (!Common.isNetworkConnected(DialogInputPwdActivity.this, true)) {
                    return;
                }
            	intent = new Intent(DialogInputPwdActivity.this, HelpActivity.class);
                intent.putExtra("helpCode", 103);
                break;
            case R.id.dialog_inputpwd_coupondesc_layout: // 选择优惠券
            	// Request code 200 ties the coupon picker's answer to the coupon branch of
            	// onActivityResult.
            	intent = new Intent(getApplicationContext(), ActivitySelectCoupon.class);
                intent.putExtra("pageFrom", DialogInputPwdActivity.class.getSimpleName());
                intent.putExtra("usrsysid", UserBasicInfo.USRSYSID);
                
                startActivityForResult(intent, 200);
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    // 选择银行卡或优惠券页面返回之后
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The incoming intent parameter is the result data, not the one that started this
        // activity.
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the coupon branch uses this flag; it is copied into hasSelectedCoupon after every
        // result that reaches that point.
        boolean hasSelected = false; // 本页面是否选中了优惠券

        if (requestCode == 100) { // 选择银行卡页面返回

            // A card-picker result with no data leaves every field as it was and skips the
            // refresh.
            if (intent == null) {
                return;
            }

            // A missing paymentMedium extra becomes an empty string, which refreshPayInfo then
            // renders as a card with bank name, type and number.
            paymentMedium = intent.hasExtra("paymentMedium") ? intent.getStringExtra("paymentMedium") : "";
            // Balance payment replaces only accBalance; the card fields from earlier stay set, and
            // they are still sent on by the next button.
            if ("9".equals(paymentMedium)) { // 账户余额支付
                accBalance = intent.hasExtra("accBalance") ? intent.getStringExtra("accBalance") : "";
            } else {
                cardNum = intent.hasExtra("cardNum") ? intent.getStringExtra("cardNum") : "";
                bankName = intent.hasExtra("bankName") ? intent.getStringExtra("bankName") : "";
                cardType = intent.hasExtra("cardType") ? intent.getStringExtra("cardType") : "";
                bankCode = intent.hasExtra("bankCode") ? intent.getStringExtra("bankCode") : "";
            }
        } else if (requestCode == 200) {
            // hasSelected is set before the null check, but a null result returns early, so
            // neither hasSelectedCoupon nor the view changes.
            if (Activity.RESULT_OK == resultCode) {
                hasSelected = true;
                if (intent == null) {
                    return;
                }

                couponValue = intent.hasExtra("couponValue") ? intent.getStringExtra("couponValue") : getResources().getString(R.string.cancel_coupon);
                couponNo = intent.hasExtra("couponNo") ? intent.getStringExtra("couponNo") : "";
                couponSubtitle = intent.hasExtra("couponSubtitle") ? intent.getStringExtra("couponSubtitle") : "";

                // When the value or number comes back empty, the coupon fields have already been
                // overwritten, but hasSelectedCoupon and the row keep their previous state because
                // of the early return.
                if (Common.isNullOrEmpty(couponValue) || Common.isNullOrEmpty(couponNo)) {
                    return;
                }
            } else if (Activity.RESULT_CANCELED == resultCode) {
                // A cancelled picker resets the coupon to the default cancel text with no number
                // or subtitle, and clears the selection flag.
                couponValue = getResources().getString(R.string.cancel_coupon);
                couponNo = "";
                couponSubtitle = "";
                hasSelected = false;
            } else {
                // Any other result code from the coupon picker is ignored without a refresh.
                return;
            }

            // Reached only after a full choice (true) or a cancel (false).
            hasSelectedCoupon = hasSelected;
        } else {
            // Results for unknown request codes are ignored, so no refresh runs.
            return;
        }

        // Shared redraw for both pickers; it runs after each branch that did not return early.
        this.refreshPayInfo(); // 刷新ui
    }

    // 显示输密码页面 放弃支付
    private void showGiveUpDialog() {
        // Opens a two-button dialog with Common.showTwoButtonsDialog. Its first handler is for
        // paying again and its second for giving up.
        Common.showTwoButtonsDialog(DialogInputPwdActivity.this, getResources().getString(R.string.ppplugin_if_giveup_pay), getResources().getString(R.string.pay_again),
                getResources().getString(R.string.give_up_pay), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 60,
                false, new HandleDialogData() { // 再次支付点击事件

                    // Paying again needs no action here, so the password dialog underneath simply
                    // stays on screen.
                    @Override
                    public void handle() {
                    }
                }, new HandleDialogData() { // 放弃支付点击事件

                    @Override
                    public void handle() {
                        // In start modes "2" and "5" the cancel result goes back through
                        // QuickPayService and the plugin exits. Otherwise the result 1000 is
                        // broadcast and also sent with WelcomeActivity.broadcastResultAndExit. This
                        // activity itself is not finished here.
                        if (BasicActivity.startMode.equals("2") || BasicActivity.startMode.equals("5")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("resultStatus", "cancel");
                            bundle.putString("resultInfo", DialogInputPwdActivity.this.getResources().getString(R.string.param_cancel));

                            Intent intent = new Intent(getApplicationContext(), QuickPayService.class);
                            intent.putExtra("pay_result", bundle);
                            startService(intent);

                            AppManager.getInstance().exitPlugin();
                        } else {
                            Intent filter = new Intent(WelcomeActivity.payResultAction);
                            filter.putExtra("errCode", "1000");
                            filter.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));
                            sendBroadcast(filter);

                            WelcomeActivity.broadcastResultAndExit("1000", getResources().getString(R.string.pos_pay_status_1000));
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is still showing, so its window is not left attached after
        // the activity is destroyed.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
