/*
 * Runs a full-screen payment confirmation screen. On a plain launch it loads the stored POS
 * transaction and the default payment card. It shows the amount, card and coupon state. On
 * confirm, or when a countdown driven by card-service broadcasts runs out, it saves encrypted
 * payment info through PayDefaults, marks CardService's seed as pending and switches to a remind
 * dialog. Launches carrying ACTION_SHOW_DIALOG or ACTION_SHOW_TOAST_DIALOG skip that screen and
 * show only the finish or remind dialog. The broadcast receiver and uiHandler share the static
 * countdown state. uiHandler messages 0 to 3 carry the timed steps: close everything, commit
 * payment, reopen the countdown gate, and show the ad popup.
 */
package com.chinaums.pppay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.storage.PayDefaults;
import com.chinaums.pppay.storage.PayInfoCoder;
import com.chinaums.pppay.model.AdInfo;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.service.CardService;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.VibratorUtil;
import com.chinaums.pppay.view.AdPopupView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wake lock taken in onResume is released in onPause.
 */
@SuppressLint("Wakelock")
public class DialogPayActivity extends BasicActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Static, so it outlives this activity instance; showRemindDialog reuses it while non-null and
	 * dismissDialogs sets it back to null.
	 */
	private static Dialog remindDialog;
	/**
	 * Static like remindDialog; showFinishDialog reuses it while non-null and dismissDialogs
	 * clears it.
	 */
	private static Dialog finishDialog;
	/**
	 * Value that countDown is reset to once it drops below zero.
	 */
	private static int countDownStart = 3;
	/**
	 * Loaded from PayDefaults.getPayType on a plain launch.
	 */
	private static int defaultPayType = 3;
	/**
	 * Gate letting the receiver accept one ACTION_CARD_SERVICE broadcast at a time; closed when
	 * one is handled and reopened by handler message 2 one second later.
	 */
	private static boolean canStartCountDown = true;
	/**
	 * Set true in onResume and false in onPause and onDestroy; public and static so code outside
	 * this activity can read it.
	 */
	public static boolean isResumed = true;
	public static String ACTION_CARD_SERVICE = "qmfHceCardService";
	public static String ACTION_SHOW_DIALOG = "qmfHceCardServiceShowDialog";
	public static String ACTION_SHOW_TOAST_DIALOG = "qmfHceCardServiceShowToastDialog";
	/**
	 * Decremented once per accepted card-service broadcast. Starting from 3, the first three
	 * broadcasts show 2, 1 and 0. The fourth takes it to -1, posts the commit message and resets
	 * it to 3. onDestroy also resets it to 3 because the field is static.
	 */
	public static int countDown = countDownStart;
	private Dialog fullScreenDialog;
	private ImageView payCancelImg;
	private RelativeLayout cardInfoContainer;
	private TextView cardInfoText;
	private TextView shouldPayAmountText;
	private Button countDownButton;
	private Button confirmButton;
	private WindowManager windowManager;
	private View anchorView;
	private PopupWindow adPopupWindow;
	private AdPopupView adPopupView;
	private ImageView remindCancelImg;
	private LinearLayout animationContainer;
	private ImageView animationUserBg;
	private ImageView finishCancelImg;
	PowerManager.WakeLock wakeLock;
	private RelativeLayout couponLayout;
	private TextView couponText;
	private RelativeLayout amountLayout;
	private TextView origAmountText;
	private TextView privilegeAmountText;
	/**
	 * True only after the coupon screen returns a value, number and hex number; refreshAmountView
	 * switches between the discounted and plain amount layouts on it.
	 */
	private boolean couponApplied = false;
	/**
	 * Written by the coupon query callbacks; refreshAmountView hides the coupon row while it is
	 * zero.
	 */
	int couponCount = 0;
	private String couponNo="", couponHexNo="", couponValue="",couponSubtitle="";
	public String discountAmount="";//优惠金额
	public String payAmountAfterCoupon="";//优惠后金额
	/**
	 * The first onResume after onCreate keeps the pay info loaded in onCreate; later resumes, such
	 * as a return from card selection, reload it.
	 */
	private boolean skipFirstResume = true;

	/**
	 * Filled by getActivityTitle; handler message 3 shows the title of the first entry.
	 */
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();

	Timer countDownTimer;
	private TimerTask countDownTask;
	/**
	 * countDown value captured when the current round began, or -1 when no round is being watched.
	 */
	int lastCountDown = -1;
	private int screenHeight = 0;
	/**
	 * Fallback height in dip, used only when the display height reads as zero.
	 */
	private int popupHeight = 80;

	private PosInfo posInfo = new PosInfo();
	private DefaultPayInfo defaultPayInfo = new DefaultPayInfo();

	/**
	 * 获取广告视图的activityTitle字段
	 */
	private String getActivityTitle(String salesDiscountInfo) {
		String result = "";
		// The first 23 characters are skipped as a fixed prefix. The rest is split on commas, and
		// each piece is parsed by AdInfo.getInfo and appended to adInfos. For example, a
		// 30-character string leaves 7 characters to split. Strings of 23 characters or fewer
		// produce no entries and an empty title.
		int nonFixedIndex = 23;

		if (salesDiscountInfo.length() > nonFixedIndex) {
			String adCounts = salesDiscountInfo.substring(nonFixedIndex,
					salesDiscountInfo.length());
			String[] aryCounts = adCounts.split(",");

			for (int i = 0; i < aryCounts.length; i++) {
				adInfos.add(AdInfo.getInfo(aryCounts[i]));
			}

			// split always yields at least one element, so adInfos holds an entry here. The
			// returned title is the first entry's, or empty if that is blank.
			AdInfo info = adInfos.get(0);
			if (!Common.isNullOrEmpty(info.activityTitle)) {
				result = info.activityTitle;
			}
		}
		return result;
	}

	/**
	 * 提示dialog
	 */
	private void showRemindDialog(Context context) {

		// Built once and kept in the static field; later calls only reapply the layout, listeners
		// and views so they point at the current activity.
		if (remindDialog == null) {
			remindDialog = new Dialog(context, R.style.POSPassportDialogFullScreen);
			remindDialog.setContentView(R.layout.chinaums_pospassport_dialog_remind);
		}
		remindDialog.setCanceledOnTouchOutside(true); // 設置點擊Dialog外部任意區域關閉Dialog
		remindDialog.setCancelable(true);

		// Full-screen window with no vertical shift, since 0 dip converts to 0 px.
		android.view.WindowManager.LayoutParams lp = remindDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		int myY = Common.dip2px(context, 0);
		lp.y = -myY;

		remindDialog.onWindowAttributesChanged(lp);
		// Back press or an outside touch cancels the dialog into onCancel, which closes the ad
		// popup and dialogs and finishes the activity.
		remindDialog.setOnCancelListener(this);
		// onClick treats this image as remindCancelImg, which finishes without resetting
		// CardService.
		remindCancelImg = (ImageView)remindDialog.findViewById(R.id.iv_pay_cancel);
		remindCancelImg.setOnClickListener(this);
		animationContainer = (LinearLayout)remindDialog.findViewById(R.id.animation_container);

		animationUserBg = (ImageView)remindDialog.findViewById(R.id.animation_user_bg);

		remindDialog.show();
		// The slide animation starts only after show(), so it plays on a visible view.
		Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_hce);
		animationUserBg.startAnimation(slideAnimation);

	}

	/**
	 * Builds the card label by payment medium. "9" shows the account-pay prompt, and "8" or "6"
	 * shows bankName as is. Any other medium gives the bank prefix from getPreBankName(…, 4), a
	 * credit or debit label, and the last four digits, for example "…借记卡(1234)". A null payInfo,
	 * an empty bank prefix or an empty card number leaves the label empty, which the confirm paths
	 * treat as no payment type selected.
	 */
	private void showCardInfo(DefaultPayInfo payInfo) {
		String cardInfo = "";
		String cardName ="";
		String payMedium = "";
		if(payInfo!=null){
			payMedium = payInfo.paymentMedium;
			if (!TextUtils.isEmpty(payMedium) && payMedium.equals("9")) {
				cardInfo = getString(R.string.ppplugin_accountpay_prompt);
			} else if ((!TextUtils.isEmpty(payMedium) && "8".equals(payMedium)) || (!TextUtils.isEmpty(payMedium) && "6".equals(payMedium))) {
				cardInfo = payInfo.bankName;
			} else {
				String bankName = Common.getPreBankName(payInfo.bankName, 4);
				String cardNum = payInfo.cardNum;
				String cardend = Common.getCardTail4Nums(cardNum);
				String cardType = "";
				// cardType "1" or "c" means credit and "0" or "d" means debit; any other value
				// adds no type word.
				if (payInfo.cardType.equals("1") || payInfo.cardType.equalsIgnoreCase("c")) {
					cardType = "信用卡";
				} else if (payInfo.cardType.equals("0") || payInfo.cardType.equalsIgnoreCase("d")) {
					cardType = "借记卡";
				}
				if (!bankName.equals("") && !cardNum.equals("")) {
					cardName = bankName + cardType;
					cardInfo = cardName + "(" + cardend + ")";
				}
			}
		}

			// cardInfoText is bound only when the full-screen dialog is built in onCreate; its
			// text is read back by the confirm button and handler message 1.
			cardInfoText.setText(cardInfo);
	}


	private void dismissAdPopup() {
		if (adPopupWindow != null && adPopupWindow.isShowing()) {
			adPopupWindow.dismiss();
		}
	}

	/**
	 * Returns true only when the POS sent a parkCardNo, no local record exists for it, and
	 * parkCardSign is "0". When a local record exists, its card fields replace those in
	 * defaultPayInfo, and false is returned.
	 */
	private Boolean checkParkCardInfo() {

		boolean showNotParkCardDialog = false;

		if (!Common.isNullOrEmpty(posInfo.parkCardNo)) {

			//本地有该小卡信息时用其作为付款信息，否则按parkCardSign决定是否提示
			UserPayItemInfo parkCardPayInfo = Common.getParkCardPayInfo(this, posInfo.parkCardNo);

			if (parkCardPayInfo != null) {
				// Account and user ids come from the stored user info rather than from the card
				// record.
				defaultPayInfo.accountNo = Common.getUniqueUserInfo(getApplicationContext(), "accountNo");
				defaultPayInfo.usrsysid = Common.getUniqueUserInfo(getApplicationContext(), "usrsysid");
				defaultPayInfo.bankName = parkCardPayInfo.bankName;
				defaultPayInfo.cardNum = parkCardPayInfo.cardNum;
				defaultPayInfo.bankCode = parkCardPayInfo.bankCode;
				defaultPayInfo.cardType = parkCardPayInfo.cardType;
				defaultPayInfo.seed = parkCardPayInfo.seed;
				defaultPayInfo.expDate = parkCardPayInfo.expDate;
				// Stamped with the current time because this info is built now rather than loaded.
				defaultPayInfo.savedTime = String.valueOf(System.currentTimeMillis());
				defaultPayInfo.obfuscatedId = parkCardPayInfo.obfuscatedId;
				defaultPayInfo.paymentMedium = parkCardPayInfo.paymentMedium;

			} else if (!Common.isNullOrEmpty(posInfo.parkCardSign) && "0".equals(posInfo.parkCardSign)) {
				showNotParkCardDialog = true;
			}
		}

		return showNotParkCardDialog;
	}

	private void showNotParkCardDialog() {
		// Shown instead of the full-screen dialog; its only button resets CardService and finishes
		// the activity.
		Common.showSingleButtonsDialog(this, getResources()
						.getString(R.string.ppplugin_dialog_not_parkcard_hint),
				getResources().getString(R.string.ppplugin_yes_prompt), Gravity.CENTER,
				0, false, new HandleDialogData() {

					@Override
					public void handle() {
						CardService.resetState();
						DialogPayActivity.this.finish();
					}
				});
	}

	final void refreshAmountView(){

		// couponLayout is null when the full-screen dialog was not built, either on the park-card
		// prompt path or on a launch with an action, so there is nothing to refresh. This method
		// is called from the coupon query callbacks and onActivityResult.
		if(defaultPayInfo!=null && couponLayout != null) {
			String payMedium = defaultPayInfo.paymentMedium;
			String selectedCardBankCode = defaultPayInfo.bankCode;
			// Medium "8" leaves the view untouched unless the bank code is "9901", in which case
			// the coupon row is hidden.
			if(!TextUtils.isEmpty(payMedium)&&payMedium.equals("8")){
				if(TextUtils.isEmpty(selectedCardBankCode)||!selectedCardBankCode.equals("9901")) {
					return;
				}
				couponLayout.setVisibility(View.GONE);
			} else {
				// The coupon row is shown and clickable only when the query reported at least one
				// coupon.
				if (couponCount > 0) {
					couponLayout.setVisibility(View.VISIBLE);
					couponLayout.setOnClickListener(this);
				} else {
					couponLayout.setVisibility(View.GONE);
					return;
				}

				if (couponApplied) {
					if (!Common.isNullOrEmpty(couponValue)) {
						couponText.setText(couponValue);
					} else {
						couponText.setVisibility(View.GONE);
					}
					String origAmount = posInfo.payAmount;//原金额
					amountLayout.setVisibility(View.VISIBLE);
					origAmountText.setText(Common.moneyTran(origAmount, 1) + "元");
					origAmountText.setVisibility(View.VISIBLE);
					//只有优惠金额或优惠后金额之一时，另一个由原金额自行计算
					if (Common.isNullOrEmpty(discountAmount)
							&& Common.isNullOrEmpty(payAmountAfterCoupon)) {
						privilegeAmountText.setVisibility(View.GONE);
					} else if (!Common.isNullOrEmpty(discountAmount)) {
						privilegeAmountText.setText("-" + Common.moneyTran(discountAmount, 1) + "元");
					} else {
						// Only the post-coupon amount is known, so the discount is original minus
						// it. For example, "1000" and "800" give "200.0", because String.valueOf
						// on a float keeps one decimal.
						float iPayAmountAfterCoupon = Float.valueOf(payAmountAfterCoupon);
						float iPayAmt = Float.valueOf(origAmount);
						String newDiscountAmount = String.valueOf(iPayAmt - iPayAmountAfterCoupon);
						privilegeAmountText.setText("-" + Common.moneyTran(newDiscountAmount, 1) + "元");
					}
					// The payable amount follows the same three cases. With neither value it is
					// the original amount. With only a discount it is original minus discount, for
					// example 1000 - 150 = "850.0". Otherwise it is the post-coupon amount as
					// received.
					if (Common.isNullOrEmpty(discountAmount)
							&& Common.isNullOrEmpty(payAmountAfterCoupon)) {
						shouldPayAmountText.setText(Common.moneyTran(origAmount, 1) + "元");
					} else if (Common.isNullOrEmpty(payAmountAfterCoupon)) {
						float iDiscountAmount = Float.valueOf(discountAmount);
						float iPayAmt = Float.valueOf(origAmount);
						String newPayAmountAfterCoupon = String.valueOf(iPayAmt - iDiscountAmount);
						shouldPayAmountText.setText(Common.moneyTran(newPayAmountAfterCoupon, 1) + "元");
					} else {
						shouldPayAmountText.setText(Common.moneyTran(payAmountAfterCoupon, 1) + "元");
					}
				} else {
					// With no coupon applied, the row shows the cancel_coupon text, the breakdown
					// is hidden, and the original amount is payable.
					couponText.setText(getResources().getString(R.string.cancel_coupon));
					amountLayout.setVisibility(View.GONE);
					shouldPayAmountText.setText(Common.moneyTran(posInfo.payAmount, 1) + "元");
				}
			}
		}
	}

	/**
	 * 小卡支付过程中的提示窗口
	 */
	private void showPayRemind() {

		// The confirmation dialog is dismissed first so the remind dialog replaces it on screen.
		this.fullScreenDialog.dismiss();
		String toastContent = getResources().getString(R.string.ppplugin_toast_dialog_pay_content);
		showRemindDialog(this);

	}

	/**
	 * 刷小卡过程中展示小卡支付完成弹窗
	 */
	private void showFinishDialog() {
		String toastContent = getResources().getString(R.string.ppplugin_toast_dialog_send_content);

		// Reused across instances through the static field, like remindDialog.
		if (finishDialog == null) {
			finishDialog = new Dialog(this, R.style.POSPassportDialogFullScreen);
			finishDialog.setContentView(R.layout.chinaums_pospassport_dialog_pay_finish);
		}
		finishDialog.setCanceledOnTouchOutside(true); // 設置點擊Dialog外部任意區域關閉Dialog
		finishDialog.setCancelable(true);

		android.view.WindowManager.LayoutParams lp = finishDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		int myY = Common.dip2px(this, 0);
		lp.y = -myY;

		finishDialog.onWindowAttributesChanged(lp);
		finishDialog.setOnCancelListener(this);
		finishCancelImg = (ImageView)finishDialog.findViewById(R.id.iv_pay_cancel);
		finishCancelImg.setOnClickListener(this);
		ImageView img = ((ImageView) finishDialog.findViewById(R.id.hce_finish_img));

		finishDialog.show();
		((AnimationDrawable) img.getDrawable()).start();
		// Feedback that the payment finished, given alongside the animation.
		VibratorUtil.vibrate(this, 1500);
		// Message 0 five seconds later dismisses the dialogs, finishes the activity and resets
		// CardService; onDestroy removes it if the activity closes first.
		uiHandler.sendEmptyMessageDelayed(0,5 * 1000 );

	}

	/**
	 * 退出交互界面（提示、支付完成窗口）
	 */
	private void dismissDialogs() {

		// If dismiss throws, the activity is finished instead. Both fields are nulled either way,
		// so the next show builds a fresh dialog for the current activity.
		if (remindDialog != null && remindDialog.isShowing()) {
			try {
				remindDialog.dismiss();
			} catch (Exception e) {
				remindDialog = null;
				finish();
			}
		}
		remindDialog = null;

		if (finishDialog != null && finishDialog.isShowing()) {
			try {
				finishDialog.dismiss();
			} catch (Exception e) {
				finishDialog = null;
				finish();
			}
		}
		finishDialog = null;
	}
	
	private void saveCouponInfo(){

        JSONObject obj = new JSONObject();
        // With a selected coupon, its number and hex number are stored. Otherwise an empty number
        // is stored with the hex number already in CardInfoStore, giving
        // {"couponNo":"","couponHexNo":<stored>}. Both commit paths call this before encrypting
        // the payment info.
        if(!Common.isNullOrEmpty(couponNo)&&!Common.isNullOrEmpty(couponHexNo)){
            try {
                obj.put("couponNo", couponNo);
                obj.put("couponHexNo", couponHexNo);
                CardInfoStore.saveCouponInfo(getApplicationContext(), obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String hexNo = CardInfoStore.getCouponHexNo(getApplicationContext());
            try {
                obj.put("couponNo", "");
                obj.put("couponHexNo", hexNo);
                CardInfoStore.saveCouponInfo(getApplicationContext(), obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Matches the request code passed to startActivityForResult when the coupon row is
		// clicked; other results are ignored.
		int REQ_COUPONLIST = 100;

		if (REQ_COUPONLIST != requestCode) {

			return;
		}

		// 在卡券详情 如果有值，必然含有优惠券信息
		if (resultCode == Activity.RESULT_OK) {

			if (data == null) {
				return;
			}

			if (data.hasExtra("couponValue")) {
				couponValue = data.getStringExtra("couponValue");
			} else {
				couponValue = "";
			}

			if (data.hasExtra("couponNo")) {
				couponNo = data.getStringExtra("couponNo");
			} else {
				couponNo = "";
			}

			if (data.hasExtra("couponHexNo")) {
				couponHexNo = data.getStringExtra("couponHexNo");
			} else {
				couponHexNo = "";
			}
			if (data.hasExtra("couponSubtitle")) {
				couponSubtitle = data.getStringExtra("couponSubtitle");
			} else {
				couponSubtitle = "";
			}

			if (data.hasExtra("discountAmt")) {
				discountAmount = data.getStringExtra("discountAmt");
			} else {
				discountAmount = "";
			}

			if (data.hasExtra("payAmt")) {
				payAmountAfterCoupon = data.getStringExtra("payAmt");
			} else {
				payAmountAfterCoupon = "";
			}

			// 必然含有优惠券信息
			if (Common.isNullOrEmpty(couponValue)
					|| Common.isNullOrEmpty(couponNo)
					|| Common.isNullOrEmpty(couponHexNo)) {
				return;
			}

			couponApplied = true;
			refreshAmountView();
		} else if (resultCode == Activity.RESULT_CANCELED) {

			// A cancelled coupon screen clears the selection and shows the plain amount again;
			// other result codes change nothing.
			couponValue = "";
			couponNo = "";
			couponHexNo = "";
			couponSubtitle = "";

			couponApplied = false;
			discountAmount = "";
			payAmountAfterCoupon = "";
			refreshAmountView();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling any of the three dialogs ends the activity without resetting CardService.
		dismissAdPopup();
		dismissDialogs();
		finish();
	}

	@Override
	public void onClick(View v) {

		// Two-button give-up prompt. The first button does nothing, so the user stays, and the
		// second resets CardService and finishes.
		if (v == payCancelImg) {
			Common.showTwoButtonsDialog(this, getResources()
					.getString(R.string.ppplugin_if_giveup_pay), getResources()
					.getString(R.string.pay_again), getResources().getString(
					R.string.give_up_pay),getResources().getColor(R.color.bg_red),getResources().getColor(R.color.color_blue_light_3295E8), 
					Gravity.CENTER,
					60, false, new HandleDialogData() {

						@Override
						public void handle() {
						}
					}, new HandleDialogData() {

						@Override
						public void handle() {
							CardService.resetState();
							DialogPayActivity.this.finish();
						}
					});
		} else if (v == confirmButton) {
			// An empty card label means no usable card, and a payAmount longer than 10 characters
			// is refused; only then is payment info encrypted and saved.
			String cardInfo = cardInfoText.getText().toString();
			String payAmount = posInfo.payAmount;
			if (Common.isNullOrEmpty(cardInfo)) {

				Toast.makeText(DialogPayActivity.this, R.string.select_pay_type, Toast.LENGTH_LONG).show();
				
			} else if (payAmount.length() > 10) {

				Toast.makeText(DialogPayActivity.this, R.string.select_pay_amount_above,Toast.LENGTH_LONG).show();
				
			} else {
				saveCouponInfo();
				String encryptPayment = PayInfoCoder.encryptPayInfo(posInfo,defaultPayInfo,getApplication());
				if (!Common.isNullOrEmpty(encryptPayment)) {
					PayDefaults.savePayInfo(getApplicationContext(), encryptPayment);
					CardService.setSeedPending(true);
				} else {
					// An empty encryption result leaves the confirmation screen up with no
					// message.
					return;
				}
				showPayRemind();
			}
		} else if (v == cardInfoContainer) {
			// The card picked there is loaded in onResume, since skipFirstResume is already false
			// by then.
			Intent intent = new Intent(this,SelectBankCardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("pageFrom", DialogPayActivity.class.getSimpleName());
			intent.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
			intent.putExtra("cardNum", defaultPayInfo.cardNum);
			startActivity(intent);
		} else if (v == couponLayout) {
			// Request code 100 must match REQ_COUPONLIST in onActivityResult.
			Intent intent = new Intent(this, ActivitySelectCoupon.class);
			intent.putExtra("pageFrom", DialogPayActivity.class.getSimpleName());
			intent.putExtra("usrsysid", defaultPayInfo.usrsysid);
			startActivityForResult(intent, 100);
		} else if (v == finishCancelImg) {
			if (remindDialog != null || finishDialog != null) {
				dismissDialogs();
			}
			// 首先直接退出交互，将状态机置空
			finish();
			CardService.resetState();
		} else if (v == remindCancelImg) {
			if (remindDialog != null || finishDialog != null) {
				dismissDialogs();
			}
			// 直接退出交互，不将状态机置空
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		anchorView = new View(getApplicationContext());
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); // 实例化WindowManager
		LayoutParams layoutParams = new LayoutParams();

		// The overlay window type needs the overlay permission. This 1%-high strip at the bottom of the
		// screen serves as the anchor for the ad popup.
		layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
		layoutParams.format = PixelFormat.RGBA_8888; // 支持透明
		// FLAG_NOT_FOCUSABLE keeps key input away from the strip, and FLAG_NOT_TOUCH_MODAL lets
		// touches outside it pass to the windows behind.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.x = 0;
		layoutParams.y = 0;

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

		layoutParams.width = LayoutParams.MATCH_PARENT;
		// One percent of the display height, for example 19 px on a 1920 px screen.
		layoutParams.height = (int)(dm.heightPixels * 0.01);
		// Removed again in onDestroy; the popup uses this view as its anchor.
		windowManager.addView(anchorView, layoutParams);
		
		adPopupView = new AdPopupView(this);

		adPopupView.setOnDeleteImgClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dismissAdPopup();
			}
		});
		// Created focusable, but setFocusable(false) below overrides that before it is shown.
		adPopupWindow = new PopupWindow(adPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		adPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

		// Eleven percent of the screen height, for example 211 px on a 1920 px screen. Otherwise
		// the 80 dip fallback is converted to pixels.
		if (screenHeight > 0) {
			popupHeight = (int)(screenHeight * 0.11f);
		} else {
			popupHeight = Common.dip2px(this,popupHeight);
		}
		adPopupWindow.setHeight(popupHeight);
		adPopupWindow.setAnimationStyle(R.style.SlideInOut);
		adPopupWindow.setOutsideTouchable(false);
		adPopupWindow.setFocusable(false);

		// An action means the activity was started to show only the finish or remind dialog; no
		// action builds the confirmation screen.
		String action = this.getIntent().getAction();

		if (!Common.isNullOrEmpty(action)) {
			if (action.equals(ACTION_SHOW_DIALOG)) {
				showFinishDialog();
			}

			if (action.equals(ACTION_SHOW_TOAST_DIALOG)) {
				String message = this.getIntent().getExtras().getString("content");
				showRemindDialog(this);
			}
		} else {//为了创建dialog对话框
			
			defaultPayType = PayDefaults.getPayType(getApplicationContext());
			
			String posInfoJson = CardInfoStore.getPosInfo(getApplicationContext());
			
			// payAmount, posCurrentTime, securityModuleNum and posVersionNum are required because
			// getString throws when a key is missing. The last three fields default to empty.
			if(posInfoJson != null && !posInfoJson.equals("")){
				
				JSONObject json;
				try {
					json = new JSONObject(posInfoJson);
					posInfo.payAmount = json.getString("payAmount");
					posInfo.posCurrentTime = json.getString("posCurrentTime");
					posInfo.securityModuleNum = json.getString("securityModuleNum");
					posInfo.posVersionNum = json.getString("posVersionNum");
					posInfo.salesDiscountInfo = json.has("salesDiscountInfo")?json.getString("salesDiscountInfo"):"";
					posInfo.parkCardSign = json.has("parkCardSign")?json.getString("parkCardSign"):"";
					posInfo.parkCardNo = json.has("parkCardNo")?json.getString("parkCardNo"):"";
				} catch (Exception e) {
					// The activity finishes only if payAmount was never set. finish() does not
					// return from onCreate, so the code below still runs. If parsing failed after
					// payAmount was read, the screen carries on with the fields read so far.
					if (Common.isNullOrEmpty(posInfo.payAmount)) {
						CardService.resetState();
						finish();
					}
				} 
			}
			
			// The stored default card may then be replaced by a park card in checkParkCardInfo.
			defaultPayInfo = Common.getDefaultPayInfo(this.getApplicationContext());

			boolean isShowNotDialog = checkParkCardInfo();
			if (isShowNotDialog) {
				showNotParkCardDialog();

			} else {
				// Not cancelled by outside touches, but back still cancels it into onCancel.
				fullScreenDialog = new Dialog(this, R.style.POSPassportDialogFullScreen);
				fullScreenDialog.setContentView(R.layout.chinaums_pospassport_dialog_fullscreen);
				fullScreenDialog.setCanceledOnTouchOutside(false);
				fullScreenDialog.setOnCancelListener(this);

				android.view.WindowManager.LayoutParams lp = fullScreenDialog.getWindow().getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0;
				// Shifted up by 60 dip.
				int myY = Common.dip2px(this, 60);
				lp.y = -myY;

				fullScreenDialog.onWindowAttributesChanged(lp);

				payCancelImg = (ImageView) fullScreenDialog.findViewById(R.id.iv_pay_cancel);
				payCancelImg.setOnClickListener(this);

				cardInfoContainer = (RelativeLayout) fullScreenDialog.findViewById(R.id.card_info_container);
				cardInfoContainer.setOnClickListener(this);

				cardInfoText = (TextView) fullScreenDialog.findViewById(R.id.card_info);
				showCardInfo(defaultPayInfo);

				couponLayout = (RelativeLayout) fullScreenDialog
						.findViewById(R.id.dialog_coupondesc_layout);
				couponLayout.setOnClickListener(this);
				couponText = (TextView) fullScreenDialog.findViewById(R.id.tv_coupon);
				amountLayout = (RelativeLayout)fullScreenDialog.findViewById(R.id.dialog_amount_layout);
				origAmountText = (TextView)fullScreenDialog.findViewById(R.id.origAmt);
				privilegeAmountText = (TextView) fullScreenDialog.findViewById(R.id.privilegeAmount);

				shouldPayAmountText = (TextView) fullScreenDialog.findViewById(R.id.should_pay_amount);

				String payAmount = posInfo.payAmount;
				if (!Common.isNullOrEmpty(payAmount)) {
					shouldPayAmountText.setText(Common.moneyTran(payAmount, 1) + "元");
				}

				countDownButton = (Button) fullScreenDialog.findViewById(R.id.dialog_btn_count_down);

				confirmButton = (Button) fullScreenDialog.findViewById(R.id.dialog_btn_confirm);
				confirmButton.setOnClickListener(this);

			fullScreenDialog.show();
			}

			// The ad popup is scheduled 500 ms out through message 3 only when the first ad entry
			// has a title.
			if (!Common.isNullOrEmpty(posInfo.salesDiscountInfo)) {
				String activityTitle = getActivityTitle(posInfo.salesDiscountInfo);

				if (!Common.isNullOrEmpty(activityTitle)) {
					uiHandler.sendEmptyMessageDelayed(3, 500);
				}
			}

		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CARD_SERVICE);
		filter.addAction(ACTION_SHOW_DIALOG);
		// From API 33, the receiver is registered as not exported, so it does not receive
		// broadcasts sent by other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(actionReceiver, filter);
		}
		
		// Coupons are queried only when the network is up and a user id is known: unused coupons
		// ("0"), first page, 50 per page, filtered by card tail, bank and amount.
		if (Common.isNetworkConnected(this, false)){

			if (!Common.isNullOrEmpty(defaultPayInfo.usrsysid)) {

				GetCouponInfoAction.Request request = new GetCouponInfoAction.Request();

				request.msgType = "71000646";

				request.customerId = defaultPayInfo.usrsysid;
				request.channelId = Common.pluginChannel;
				request.status = "0";
				request.startPage = "1";
				request.pageSize = "50";
				request.cardNoLastFour = Common.getCardTail4Nums(defaultPayInfo.cardNum);
				request.bankCode = defaultPayInfo.bankCode;// 这个也是指定账户的银行卡
				if (!Common.isNullOrEmpty(posInfo.securityModuleNum)) {
					request.psamNo = posInfo.securityModuleNum;
				}
				if (!Common.isNullOrEmpty(posInfo.payAmount)) {
					request.amount = posInfo.payAmount;
				}

				NetManager.send(this, request, NetManager.TIMEOUT.SLOW,
						GetCouponInfoAction.Response.class, false,
                        new GetCouponInfoAction.ActionListener<GetCouponInfoAction.Response>(){

                            // Both outcomes end in refreshAmountView, which shows or hides the
                            // coupon row by couponCount.
                            public void onOK(GetCouponInfoAction.Response resp, Map<String, String> orig) {

                                if (resp.isSuccess()) {

                                    String value = "0";

                                    if (!Common.isNullOrEmpty(value)) {
                                        couponCount = Integer.parseInt(value);
                                    } else {
                                        couponCount = 0;
                                    }
                                } else{
                                    couponCount = 0;
                                }

                                refreshAmountView();
                            }

                            public void onError(GetCouponInfoAction.Response resp, Map<String, String> orig) {

                                refreshAmountView();
                            }
                        });
			}
		}
	}

	@Override
	protected void onDestroy() {
		isResumed = false;

		// 解除对parkCard的占用
		if (!Common.isNullOrEmpty(posInfo.parkCardNo)) {
			CardInfoStore.saveParkCardNo(getApplicationContext(), "");
		}

		dismissAdPopup();
		if (fullScreenDialog != null && fullScreenDialog.isShowing()) {
			fullScreenDialog.dismiss();
		}
		// Pending close and ad messages are dropped so they cannot run after the activity is gone.
		uiHandler.removeMessages(0);
		uiHandler.removeMessages(3);
		dismissDialogs();
		// Required because onCreate added this view to the window manager.
		windowManager.removeView(anchorView);
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}

		super.onDestroy();
		// countDown is static, so the next instance would otherwise start mid-count.
		countDown = 3;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;

		// Paired with the acquire in onResume, so each resume holds exactly one lock.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		
		// Only the confirmation-screen path refreshes the card here.
		if (fullScreenDialog != null) {
			if (skipFirstResume){
				skipFirstResume = false;
			} else {
				// A later resume reloads the default card. When a park card is involved, the
				// selected park card is used, or the missing-card check runs again.
				defaultPayInfo = Common.getDefaultPayInfo(getApplicationContext());

				if (!Common.isNullOrEmpty(posInfo.parkCardNo)) {

					DefaultPayInfo parkCardPayInfo = Common.getSelectParkCardInfo(getApplicationContext());
					if (parkCardPayInfo != null) {
						defaultPayInfo = parkCardPayInfo;
					} else {
						boolean isShowNotDialog = checkParkCardInfo();
						if (isShowNotDialog) {
							showNotParkCardDialog();
						}
					}
				}
			}

			if (fullScreenDialog != null && cardInfoText != null) {

				showCardInfo(defaultPayInfo);
			}
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on and bright while the payment screen is in front.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
		wakeLock.acquire();// 唤醒cpu 不让他休眠
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each accepted broadcast starts a countdown round; repeated broadcasts within a
			// second are dropped by canStartCountDown.
			if (action.equals(ACTION_CARD_SERVICE)) {
				// A null confirmButton means the confirmation screen was never built.
				if (confirmButton == null) {
					return;
				}
				if (!canStartCountDown) {
					return;
				} else {
					canStartCountDown = false;
				}

				confirmButton.setVisibility(View.GONE);
				countDownButton.setVisibility(View.VISIBLE);

				// Worked from 3: broadcasts show 2, 1 and 0. The next one drops it to -1, posts
				// message 1 to commit the payment and resets it to 3.
				if ((--countDown) >= 0) {
					String countDownString = String.valueOf(countDown);
					if (countDownButton != null) {
						countDownButton.setText(countDownString
								+ getResources().getString(R.string.ppplugin_dialog_count_down_display));
					}
				} else {
					uiHandler.sendEmptyMessage(1);
					countDown = countDownStart;
				}

				// Reopens the gate one second later.
				uiHandler.sendEmptyMessageDelayed(2, 1 * 1000);
				final int oldCountDown = countDown;
				lastCountDown = -1;
				// Stops the previous round's watcher and pending button switch before starting a
				// new round.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				uiHandler.removeCallbacks(switchButtonsRunnable);

				if (oldCountDown >= 0) {
					lastCountDown = oldCountDown;

					countDownTask = new TimerTask() {
						public void run() {
							// This fires on the timer thread every 1.2 s after a 0.2 s delay and
							// runs the check on the main thread. If countDown moved since this
							// round began, or went negative, it stops the timer and cancels the
							// pending button switch.
							uiHandler.post(new Runnable() {
								public void run() {
									if (lastCountDown != countDown || countDown < 0) {
										lastCountDown = -1;
										countDownTimer.cancel();
										uiHandler.removeCallbacks(switchButtonsRunnable);
									}
								}
							});
						}
					};
					countDownTimer = new Timer();
					countDownTimer.schedule(countDownTask, 200, 1200);

					// Unless a later round removes it, this swaps the countdown button back for
					// the confirm button 1.3 s after the broadcast, so the buttons revert once
					// broadcasts stop.
					uiHandler.postDelayed(switchButtonsRunnable, 1300);
				}

			} else if (action.equals(ACTION_SHOW_DIALOG)) {
				// The same finish dialog a launch with this action shows in onCreate.
				showFinishDialog();
			} else if (action.equals(ACTION_SHOW_TOAST_DIALOG)) {
				String message = intent.getExtras().getString("content");
				showRemindDialog(DialogPayActivity.this);
			}
		}
	};

	/**
	 * Created with the activity on the main thread, so every message below runs on the UI thread.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0, sent five seconds after the finish dialog, closes the dialogs, finishes
			// and resets CardService.
			if (msg.what == 0) {
				if ((remindDialog != null || finishDialog != null)){
					dismissDialogs();
				}
				finish();
				CardService.resetState();

			} else if (msg.what == 1) {// 倒计时结束 开始交易
				// The same commit steps as the confirm button: a non-empty card label, then coupon
				// save, encryption, storage and the seed-pending flag.
				if (cardInfoText != null) {
					String cardInfo = cardInfoText.getText().toString();
					if (Common.isNullOrEmpty(cardInfo)) {
						Toast.makeText(DialogPayActivity.this, R.string.select_pay_type,
						Toast.LENGTH_LONG).show();
					} else {
						saveCouponInfo();
						String encryptPayment = PayInfoCoder.encryptPayInfo(posInfo,defaultPayInfo,getApplication());
						if (!Common.isNullOrEmpty(encryptPayment)) {
							PayDefaults.savePayInfo(getApplicationContext(), encryptPayment);
							CardService.setSeedPending(true);
						}else {
							return;
						}
						Toast.makeText(DialogPayActivity.this, "使用默认设置",Toast.LENGTH_SHORT).show();
						showPayRemind();
					}
				}
			} else if (msg.what == 2) {// 可以开始下一轮倒计时
				// Lets the receiver accept the next card-service broadcast.
				canStartCountDown = true;
			}else if(msg.what == 3){ // 有营销信息
				// Only the first ad entry is shown, anchored to the overlay strip.
				if(adInfos.size()>0) {
				String adString = adInfos.get(0).activityTitle;
				adPopupView.setAdTextString(adString);
				adPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
				}
			}
		}
	};

	/**
	 * Restores the confirm button after a countdown round; the timer check removes it when the
	 * countdown moves on.
	 */
	Runnable switchButtonsRunnable = new Runnable() {
		public void run() {
			countDownButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	};

}
