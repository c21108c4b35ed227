/*
 * Collects a six-digit payment password, either on a security keypad or, for one wallet payment
 * medium, through an external wallet app, and mirrors how many digits are entered onto six dot
 * views. The password is then encrypted with a key fetched from the server, and the cipher is
 * handed on in a way chosen by pageFrom and pwdType. onCreate reads the launch extras into fields
 * that later steer both the UI and that choice. fetchRandomKey is the shared entry point, reached
 * from the keypad OK button, from the text watcher when the sixth digit arrives, and from the
 * wallet app's result. onDestroy undoes what onCreate set up: the keypad, the optional broadcast
 * receiver and the AppManager entry.
 */
package com.chinaums.pppay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetPosStringCodeAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.SetUserFreePasswordThreshold;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.securitykeypad.IKeypadListener;
import com.chinaums.securitykeypad.SKEditText;
import com.chinaums.securitykeypad.SecurityKeypad;

import java.util.ArrayList;

public class ActivityInputPayPassword extends BasicActivity implements
		View.OnClickListener {
	/**
	 * Simple class name of the launching screen; many branches compare it with getSimpleName() of
	 * known activities, so a caller must pass exactly such a name for its branch to run.
	 */
	protected String pageFrom;
    protected boolean showCardInfo;
    String cardNum;
    String paymentMedium;
    String bankCode;
    String cardType;
    String couponNo;
    boolean haveSelectCoupon;
    /**
     * The "0" default is replaced in onCreate by getStringExtra, which yields null when the extra
     * is absent; the threshold request turns null or empty back into "0".
     */
    String userFreePwdValue = "0";

	private TextView tipsView;
    private SecurityKeypad securityKeypad;
	SKEditText passwordEditText;

    private TextView forgetPwdView;

	/**
	 * what 1 makes the View in obj visible and what 2 makes it invisible; any other value is
	 * ignored. Posting the change defers it out of the TextWatcher callback to a later pass of the
	 * handler's message loop.
	 */
	static Handler visibilityHandler = new Handler() {
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((View) msg.obj).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ((View) msg.obj).setVisibility(View.INVISIBLE);
                    break;
            }
		}
	};

	/**
	 * Holds the six dot views in screen order, so index i stands for digit i+1; showDigits, the
	 * watcher and the receiver all index 0..5 and expect all six to be added in onCreate.
	 */
	final ArrayList<TextView> pwdViews = new ArrayList<TextView>();
    /**
     * Non-null only in the wallet case that registers it, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver passwordLengthReceiver = null;
	/**
	 * -1 when the extra is absent. 2 turns back, close and header touches into a cancel
	 * confirmation and hides forget-password; 1 makes fetchRandomKey request a pay token; 1000
	 * only shows the tips view.
	 */
	int pwdType = -1;
	/**
	 * Set from the token response and reused by requestPosStringCode's success path when it builds
	 * the next screen's intent.
	 */
	protected String payToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pay_password);
		passwordEditText = (SKEditText) this.findViewById(R.id.dialog_input_password);
        tipsView = (TextView) findViewById(R.id.tv_input_pwd_tips);

        pageFrom = getIntent().getStringExtra("pageFrom");
        showCardInfo = getIntent().getBooleanExtra("mIsShowCardInfo", false);
        cardNum = getIntent().getStringExtra("cardNum");
        paymentMedium = getIntent().getStringExtra("paymentMedium");
        bankCode = getIntent().getStringExtra("bankCode");
        cardType = getIntent().getStringExtra("cardType");
        couponNo = getIntent().getStringExtra("couponNo");
        pwdType = getIntent().getIntExtra("pwdType", -1);
        haveSelectCoupon = getIntent().getBooleanExtra("mIsHaveSelectCoupon", false);
        // Every field above is read before any view logic below, because the visibility rules and
        // the fetchRandomKey branches depend on them.
        userFreePwdValue = getIntent().getStringExtra("userFreePwdValue");
		
		View payHeader = findViewById(R.id.layout_pay_header);
		payHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the header still handles it;
                // only pwdType 2 reacts here.
                if(pwdType == 2){
                    showCancelDialog();
                }
                return false;
            }
        });
		final TextView userName = (TextView) payHeader
				.findViewById(R.id.tv_user_name);
		final TextView userTel = (TextView) payHeader
				.findViewById(R.id.tv_user_tel);
		// Defaults come from the static UserBasicInfo values; a DialogPayActivity caller gets the
		// values stored through Common.getUniqueUserInfo instead.
		String userNameStr = UserBasicInfo.REALNAME, userTelStr = UserBasicInfo.MOBILE;
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            userNameStr = Common.getUniqueUserInfo(
                    getApplicationContext(), "realName");
            userTelStr = Common.getUniqueUserInfo(getApplicationContext(),
                    "mobile");
		}
		if (!Common.isNullOrEmpty(userNameStr)) {
			// Masks the first character: "ABC" becomes "*BC", and a one-character name becomes
			// just "*".
			userNameStr = "*"
					+ userNameStr.substring(1, userNameStr.length());
			userName.setText(userNameStr);
		}
		if (!Common.isNullOrEmpty(userTelStr)) {
			userTelStr = Common.changePhoneNumber(userTelStr);
			userTel.setText(userTelStr);
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		// 忘记密码
        forgetPwdView = (TextView) findViewById(R.id.tv_paswd_forget);
		forgetPwdView.setOnClickListener(this);
        // Medium "8" with bank code "9901" hides forget-password; any medium other than "8" shows
        // it; medium "8" with another bank code keeps the layout's setting. The extra check and
        // the pwdType block below can still change this.
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            if(!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")){
                forgetPwdView.setVisibility(View.GONE);
            }
        } else {
            forgetPwdView.setVisibility(View.VISIBLE);
        }

        // The view is hidden only when the extra is present and false; an absent extra leaves it
        // as it is.
        boolean display_forget_password_button = getIntent().hasExtra("display_forget_password_button");
        boolean display_forget_password_button_value = getIntent().getBooleanExtra("display_forget_password_button", false);
        if (display_forget_password_button && !display_forget_password_button_value) {
            forgetPwdView.setVisibility(View.GONE);
        }

        // These two callers get a 0x78 alpha black header, about 47% opaque (0x78 = 120 of 255),
        // and lose the title and user details.
        if((pageFrom!=null && pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName()))
                || pageFrom.equals(DisplayViewPayActivity.class.getSimpleName())){
            payHeader.setBackgroundColor(0x78000000);
            payHeader.findViewById(R.id.tv_title).setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            userTel.setVisibility(View.GONE);
        }

        securityKeypad = new SecurityKeypad();
        securityKeypad.setKeypadListner(new IKeypadListener() {
            @Override
            public void onOkClicked(boolean isForgetPsw) {
                // The keypad's own forget-password key leads to the same AddCardActivity screen as
                // the forget-password text and skips encryption entirely.
                if (isForgetPsw) {
                    //点击忘记密码
                    Intent intent = new Intent(getApplicationContext(), AddCardActivity.class);
                    intent.putExtra("pageFrom", "forgetPwd");
                    startActivity(intent);
                    return;
                }
                // OK starts the key request at whatever length is typed; reaching six digits also
                // starts it from afterTextChanged.
                fetchRandomKey();
            }

            @Override
            public void onCloseClicked() {
                if (pwdType == 2) {
                    showCancelDialog();
                } else {
                    finish();
                }

            }

            @Override
            public void onTextChanged(int length) {
                // The keypad reports the length, and showDigits redraws every dot from it.
                showDigits(length);
            }
        });
        securityKeypad.addEditText(passwordEditText);
        // The keypad opens at once, before the dot views below are collected; a length callback
        // that arrived before they were added would find pwdViews empty.
        securityKeypad.openKeyPad(this);

        TextView pwdView1 = (TextView) this.findViewById(R.id.input_pwd1);
		TextView pwdView2 = (TextView) this.findViewById(R.id.input_pwd2);
		TextView pwdView3 = (TextView) this.findViewById(R.id.input_pwd3);
		TextView pwdView4 = (TextView) this.findViewById(R.id.input_pwd4);
		TextView pwdView5 = (TextView) this.findViewById(R.id.input_pwd5);
		TextView pwdView6 = (TextView) this.findViewById(R.id.input_pwd6);
		pwdViews.add(pwdView1);
		pwdViews.add(pwdView2);
		pwdViews.add(pwdView3);
		pwdViews.add(pwdView4);
		pwdViews.add(pwdView5);
		pwdViews.add(pwdView6);
		passwordEditText.addTextChangedListener(new TextWatcher() {
			// previousLength is taken in beforeTextChanged and currentLength in onTextChanged, so
			// together they describe one edit.
			private int currentLength = 0;
			private int previousLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                previousLength = s.length();
            }

            @Override
            @SuppressLint("NewApi")
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                currentLength = s.length();
                // Length 0 hides all six dots directly, without going through the handler.
                if (currentLength == 0) {
                    for (int i = 0; i < 6; i++) {
                        pwdViews.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    Message msg = new Message();
                    // Only the dot at the changed end is updated: going from 3 to 4 shows
                    // pwdViews[3], and going from 4 to 3 hides pwdViews[3].
                    if (previousLength < currentLength) {
                        msg.what = 1;
                        msg.obj = pwdViews.get(currentLength - 1);
                        visibilityHandler.sendMessage(msg);
                    } else if (previousLength > currentLength) {
                        msg.what = 2;
                        msg.obj = pwdViews.get(currentLength);
                        visibilityHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request fires only when the length lands on 6 from a different length, so an
                // edit that keeps six characters does not send a second request.
                if (currentLength == 6) {
                    if (currentLength != previousLength) {
                        fetchRandomKey();
                    }
                }
            }
        });

		// 支付钱包密码键盘，特殊处理
		if (!TextUtils.isEmpty(paymentMedium)&&paymentMedium.equals("8")) {
            // In the wallet case the external app supplies the password: a receiver redraws the
            // dots from its length broadcasts, every touch on the field relaunches the app, and
            // the app is launched once right away.
            if(!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")){
                passwordLengthReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE".equals(intent
                                .getAction())) {
                            String password = passwordEditText.getText()
                                    .toString().trim();
                            // The dots are redrawn from the field's trimmed text; empty hides all
                            // six.
                            if (Common.isNullOrEmpty(password)) {
                                for (int i = 0; i < 6; i++) {
                                    pwdViews.get(i).setVisibility(View.INVISIBLE);
                                }
                            } else {
                                char[] pwdChars = password.toCharArray();
                                int l = pwdChars.length;
                                // Lengths 1 to 5 show the first l dots and hide the rest, so l = 3
                                // shows indices 0 to 2 and hides 3 to 5. A length of 6 or more
                                // leaves the dots as they are.
                                if (l < 6 && l > 0) {
                                    for (int i = 0; i < 6; i++) {
                                        if (i <= l - 1) {
                                            pwdViews.get(i).setVisibility(
                                                    View.VISIBLE);
                                        } else {
                                            pwdViews.get(i).setVisibility(
                                                    View.INVISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.paic.zhifu.wallet.broadcast.PASSWORD_LENGTH_CHANGE");
                // Registered with the activity context and unregistered in onDestroy.
                registerReceiver(passwordLengthReceiver, filter);
                passwordEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        launchPurseWallet();
                        // Returning false lets the edit text still process the touch after the
                        // wallet is launched.
                        return false;
                    }
                });
                passwordEditText.requestFocus();
                launchPurseWallet();
            }

		} else {
			// Outside the wallet case the keypad field starts empty and focused.
			clearInput();
			passwordEditText.requestFocus();
		}
		// Paired with popActivity in onDestroy.
		AppManager.getInstance().pushActivity(this);
		// This block runs last, so its rules win. pwdType 2 always shows tips and hides
		// forget-password. Any other type shows tips only for 1000, and shows forget-password
		// again unless the display extra is explicitly false, even where the wallet rule above hid
		// it.
		if (pwdType == 2) {
            tipsView.setVisibility(View.VISIBLE);
            forgetPwdView.setVisibility(View.GONE);
		} else {
            if(pwdType==1000){
                tipsView.setVisibility(View.VISIBLE);
            }else{
                tipsView.setVisibility(View.GONE);
            }
            if (!(display_forget_password_button && !display_forget_password_button_value)) {
                forgetPwdView.setVisibility(View.VISIBLE);
            }
		}

	}

	/**
	 * Redraws all dots from a length: 0 goes to resetPasswordViews, which also clears the field
	 * and the cipher, and 1 to 6 shows the first i dots, so showDigits(2) shows indices 0 and 1.
	 * Negative values and values above 6 change nothing.
	 */
	final void showDigits(int i) {
        if (i == 0) {
            resetPasswordViews();
        } else if (i > 0 && i < 7) {
            for (int j = 0; j < 6; j++) {
                if (j < i) {
                    pwdViews.get(j).setVisibility(View.VISIBLE);
                } else {
                    pwdViews.get(j).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

	final void clearInput() {
		// Does nothing if the edit text was never bound.
		if (passwordEditText != null) {
			passwordEditText.clear();
		}
	}

    /**
     * Holds the cipher from getEncryptPassword for the requests and results built in
     * fetchRandomKey; resetPasswordViews sets it back to "".
     */
    protected String encryptedPassword;

	/**
	 * Asks the server for a one-time key, passing the keypad version, then encrypts the field's
	 * content with the returned keyData and keyId. The cipher and keyId go to one of these: a
	 * pay-token request, a local broadcast, a free-password threshold request, or the caller's
	 * result, depending on pageFrom, pwdType, paymentMedium and showCardInfo.
	 */
	final void fetchRandomKey() {		
		GetRandomKeyAction.Request request = new GetRandomKeyAction.Request();
		request.msgType = "71000085";
		request.keyboardVer = securityKeypad.getVersion();
		NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW,
				GetRandomKeyAction.Response.class, new NetCallback() {

					@Override
					public void onError(Context context, String errorcode,
							String errormsg, BaseResponse response) {
						// Errors and timeouts only show a toast; the typed digits stay in the
						// field.
						DialogUtil.showToast(context, errormsg);
					}

					@Override
					public void onSuccess(Context context,
							BaseResponse response) {
						GetRandomKeyAction.Response rsp = (GetRandomKeyAction.Response) response;
						final String refId = rsp.keyId;
						final String keyData = rsp.keyData;
						encryptedPassword = passwordEditText
								.getEncryptPassword(keyData, refId);
                        // isPurse is true only for paymentMedium "8", whatever the bank code.
                        boolean isPurse = false;
                        if(!TextUtils.isEmpty(paymentMedium)&&paymentMedium.equals("8")){
                            isPurse =true;
                        }

                        // The wallet medium, showCardInfo, and DisplayViewPayActivity callers take
                        // this branch and always return from it, so the pageFrom branches after it
                        // never run for them.
                        if(isPurse||showCardInfo||(pageFrom!=null&& pageFrom.equals(DisplayViewPayActivity.class.getSimpleName()))){
                            // Only pwdType 1 turns the cipher into a pay token here; any other
                            // type broadcasts the cipher and keyId and closes.
                            if(pwdType==1){
                                GetStrCodeAndTokenAction.Request request = new GetStrCodeAndTokenAction.Request();
                                request.keyId = refId;
                                request.msgType = "71000686";
                                request.customerId = UserBasicInfo.USRSYSID;
                                request.accountNo = UserBasicInfo.ACCOUNTNO;
                                request.bankCardNo = cardNum;
                                request.bankCode = bankCode;
                                request.merchantUserId = WelcomeActivity.merchantUserId;
                                request.acctCipher = encryptedPassword;
                                request.mobileNo = UserBasicInfo.MOBILE;
                                // Fixed "1000", the same value requestPosStringCode sends.
                                request.amountWithoutPIN="1000";
                                request.merchantId = WelcomeActivity.merchantId;
                                // Merchant order id and notify URL are sent only when the static
                                // WelcomeActivity values are non-empty.
                                if(!Common.isNullOrEmpty(WelcomeActivity.merOrderId)){
                                    request.merOrderId =  WelcomeActivity.merOrderId;
                                }
                                if(!Common.isNullOrEmpty(WelcomeActivity.notifyUrl)){
                                    request.notifyUrl = WelcomeActivity.notifyUrl;
                                }
                                // tokenType mapping: medium "9" gives "1"; "8" with bank "9901"
                                // gives "5"; "6" gives "4"; otherwise cardType "1" or "c"/"C"
                                // gives "2", and "0" or "d"/"D" gives "3". Medium "8" with another
                                // bank code shows a toast but still sends the request without
                                // tokenType. For example, cardType "D" with no medium gives "3".
                                if(!TextUtils.isEmpty(paymentMedium)&&paymentMedium.equals("9")){
                                    request.tokenType="1";
                                }else if(!TextUtils.isEmpty(paymentMedium)&&paymentMedium.equals("8")) {
                                    //钱包
                                    if(!TextUtils.isEmpty(bankCode)&&bankCode.equals("9901")){
                                        //易钱宝
                                        request.tokenType="5";
                                    } else {
                                        DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
                                    }
                                } else {
                                    if(!TextUtils.isEmpty(paymentMedium)&&"6".equals(paymentMedium)) {
                                        request.tokenType="4";
                                    } else {
                                        if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                                            request.tokenType = "2";
                                        } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) {
                                            request.tokenType = "3";
                                        }
                                    }
                                }
                                // The coupon goes in only when a number is present and the caller
                                // marked it as selected.
                                if (!Common.isNullOrEmpty(couponNo)&&haveSelectCoupon) {
                                    request.ticket = couponNo;
                                }
                                NetManager.sendWithDialog(
                                        ActivityInputPayPassword.this, request,
                                        NetManager.TIMEOUT.SLOW,
                                        com.chinaums.pppay.net.action.GetStrCodeAndTokenAction.Response.class,
                                        new NetCallback() {
                                            @Override
                                            public void onError(Context context,
                                                                String errorcode,
                                                                String errormsg, BaseResponse response) {
                                                DialogUtil.showToast(context, errormsg);
                                                // After a failed token request the field is emptied;
                                                // focus returns only if Common.isActivityRun reports
                                                // this activity as still running.
                                                clearInput();
                                                boolean activityRun = Common.isActivityRun(getApplicationContext(), "com.chinaums.pppay.ActivityInputPayPassword");
                                                if(activityRun){
                                                    passwordEditText.requestFocus();
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Context context,
                                                                  BaseResponse response) {
                                                com.chinaums.pppay.net.action.GetStrCodeAndTokenAction.Response strcodeRsp = (com.chinaums.pppay.net.action.GetStrCodeAndTokenAction.Response) response;
                                                // Only errCode "0000" is handled; any other code
                                                // ends the callback with no message.
                                                if (strcodeRsp.errCode.equals("0000")) {
                                                    payToken = strcodeRsp.token;
                                                    if (!TextUtils.isEmpty(payToken)) {
                                                        // A DisplayViewPayActivity caller receives the token
                                                        // with result code 1 and this screen closes; the
                                                        // return also skips the card-list update below.
                                                        if(pageFrom!=null&&pageFrom.equals(DisplayViewPayActivity.class.getSimpleName())) {
                                                            Intent pIntent = new Intent();
                                                            pIntent.putExtra("payToken", strcodeRsp.token);
                                                            setResult(1, pIntent);
                                                            finish();
                                                            return;

                                                        }
                                                        String resultCode = strcodeRsp.resultCode;
                                                        // When resultCode is "0000" and
                                                        // Common.verifyCodeAndTokenInfo accepts the
                                                        // response, it already carries sn, orderId and
                                                        // invalidTime, so the code screen opens directly.
                                                        // Otherwise a second request fetches the code using
                                                        // the token.
                                                        if(!TextUtils.isEmpty(resultCode)&&resultCode.equals("0000")
                                                                && Common.verifyCodeAndTokenInfo(strcodeRsp)) {
                                                            Intent intent = new Intent(ActivityInputPayPassword.this, DisplayViewPayActivity.class);
                                                            intent.putExtra("pageFrom", DialogInputPwdActivity.class.getSimpleName());
                                                            intent.putExtra("isUseParamCode", true);
                                                            intent.putExtra("cardNum", cardNum);
                                                            intent.putExtra("paySn", strcodeRsp.sn);
                                                            intent.putExtra("payToken", payToken);
                                                            intent.putExtra("payOrderId", strcodeRsp.orderId);
                                                            intent.putExtra("payTokenInvalidTime", strcodeRsp.invalidTime);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            requestPosStringCode(payToken);
                                                        }
                                                    } else {
                                                        DialogUtil.showToast(context,
                                                                context.getResources()
                                                                        .getString(
                                                                                R.string.ppplugin_getstringcode_error_prompt));
                                                    }
                                                    // This runs after either navigation branch as well,
                                                    // because finish() does not stop the callback; the
                                                    // card list is saved whenever it is present and
                                                    // skipCardInfoUpdate is false.
                                                    ArrayList<SeedItemInfo> paymentMediaDetail = strcodeRsp.paymentMediaDetail;
                                                    if(!skipCardInfoUpdate&&paymentMediaDetail!=null){
                                                        String defaultPayCard = strcodeRsp.defaultPayCard;
                                                        Common.saveUpdateBindSeedCardInfo(ActivityInputPayPassword.this, paymentMediaDetail, defaultPayCard);
                                                    }
                                                }

                                            }
                                        });
                            }else{
                                Intent pIntent = new Intent("get.password");
                                // "get.password" goes through LocalBroadcastManager, inside this app's
                                // process only, so the cipher and keyId go nowhere else.
                                pIntent.setPackage(getPackageName());
                                pIntent.putExtra("pwdStr", encryptedPassword);
                                pIntent.putExtra("keyId", refId);
                                LocalBroadcastManager.getInstance(ActivityInputPayPassword.this).sendBroadcast(pIntent);
                                finish();
                            }

                            return;

                        }
                        // Free-password threshold setup sends transAmt taken from
                        // userFreePwdValue, with null or empty sent as "0", and settingType "1".
                        // Success shows the server's errMsg and closes; error or timeout shows a
                        // toast and keeps the screen open.
                        if (pageFrom.equals(MicroFreePwdAvtivity.class.getSimpleName())){
                        	SetUserFreePasswordThreshold.Request request1 = new SetUserFreePasswordThreshold.Request();
                            request1.msgType = "71000681";
                            request1.transAmt = (Common.isNullOrEmpty(userFreePwdValue)) ? ("0") : (userFreePwdValue);
                            request1.settingType = "1";
                            request1.customerId = UserBasicInfo.USRSYSID;
                            request1.accountNo = UserBasicInfo.ACCOUNTNO;
                            request1.acctCipher = encryptedPassword;
                            request1.keyId = refId;
                            NetManager.sendWithDialog(ActivityInputPayPassword.this,request1,NetManager.TIMEOUT.SLOW,SetUserFreePasswordThreshold.Response.class,
                                    new NetCallback() {
                                        @Override
                                        public void onError(Context context, String s, String s2, BaseResponse baseResponse) {
                                            DialogUtil.showToast(getApplicationContext(), s2);
                                        }

                                        @Override
                                        public void onSuccess(Context context, BaseResponse baseResponse) {
                                        	SetUserFreePasswordThreshold.Response r = (SetUserFreePasswordThreshold.Response) baseResponse;
                                            DialogUtil.showToast(getApplicationContext(), r.errMsg);
                                            finish();
                                        }
                                        @Override
                                        public void onTimeout(Context context) {
                                            DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.connect_timeout));
                                        }
                                    });
                        }else {
                            // The remaining callers get the cipher back through setResult with
                            // code 0, which equals Activity.RESULT_CANCELED, so callers tell
                            // success apart by the data intent rather than by the code.
                            Intent intent;
                            if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
                                Intent selectIntent = getIntent();
                                // SelectBankCardActivity receives data only when keyUnbindCard is
                                // absent or true; an explicit false closes the screen with no
                                // data.
                                if (!selectIntent.hasExtra("keyUnbindCard") ||
                                        Boolean.valueOf(selectIntent.getBooleanExtra("keyUnbindCard", false))) {
                                    intent = new Intent();
                                    intent.putExtra("keyData", encryptedPassword);
                                    intent.putExtra("keyId", refId);
                                    ActivityInputPayPassword.this.setResult(0, intent);
                                }
                            } else if (pageFrom.equals(VerifySmsCodeActivity.class.getSimpleName())) {
                                intent = new Intent();
                                intent.putExtra("keyData", encryptedPassword);
                                intent.putExtra("keyId",
                                        refId);
                                ActivityInputPayPassword.this.setResult(0, intent);
                            } else if (pageFrom.equals(DialogQuickPayActivity.class
                                    .getSimpleName())) {
                                // DialogQuickPayActivity receives only keyData, without keyId.
                                intent = new Intent();
                                intent.putExtra("keyData", encryptedPassword);
                                ActivityInputPayPassword.this.setResult(0,
                                        intent);
                            } else if (pageFrom.equals(SeedDueIdentifyActivity.class.getSimpleName())) {
                                intent = new Intent();
                                intent.putExtra("keyData", encryptedPassword);
                                intent.putExtra("keyId",
                                        refId);
                                ActivityInputPayPassword.this.setResult(0, intent);
                            }
                            // Any pageFrom not matched above closes with no result data.
                            finish();
                        }
					}

					@Override
					public void onTimeout(Context context) {
						DialogUtil.showToast(context,
								context.getResources().getString(
										R.string.connect_timeout));
					}
				});

	}

    // 根据支付令牌获取付款码
    private void requestPosStringCode(String token) {
        // Second step after the token request: it exchanges the token for a payment code and opens
        // DisplayViewPayActivity with it. The tokenType mapping is the same as in the token
        // request.
        GetPosStringCodeAction.Request request = new GetPosStringCodeAction.Request();
        request.customerId = UserBasicInfo.USRSYSID;
        request.token = token;
        request.amountWithoutPIN = "1000";
        request.acctCode = UserBasicInfo.ACCOUNTNO;
        request.mobileId = UserBasicInfo.MOBILE;
        if (!Common.isNullOrEmpty(WelcomeActivity.merOrderId)) {
            request.merOrderId = WelcomeActivity.merOrderId;
        }
        // Notify URL and notify merchant id are set only together, when both static values are
        // non-empty.
        if (!Common.isNullOrEmpty(WelcomeActivity.notifyUrl) && !Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            request.notifyUrl = WelcomeActivity.notifyUrl;
            request.notifyMerchantId = WelcomeActivity.merchantId;
        }
        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
            request.tokenType = "1";
        } else if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
            //钱包
            if (!TextUtils.isEmpty(bankCode) && bankCode.equals("9901")) {
                //易钱宝
                request.tokenType = "5";
            } else {
                DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_bankcode_error));
            }
        } else if (!TextUtils.isEmpty(paymentMedium) && "6".equals(paymentMedium)) {
            request.tokenType = "4";
        } else if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
            request.tokenType = "2";
        } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) {
            request.tokenType = "3";
        }
        request.msgType = "11000396";
        NetManager.sendWithDialog(this, request, NetManager.TIMEOUT.SLOW,
                GetPosStringCodeAction.Response.class, new NetCallback() {
                    @Override
                    public void onError(Context context, String errorcode,
                                        String errormsg, BaseResponse response) {
                        DialogUtil.showToast(context, errormsg);
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        GetPosStringCodeAction.Response posRsp = (GetPosStringCodeAction.Response) response;
                        // Success needs errCode "0000" and a non-empty sn. Unlike the direct path,
                        // no orderId is put in the intent; any other outcome shows the generic
                        // code-error toast.
                        if (!TextUtils.isEmpty(posRsp.errCode) && posRsp.errCode.equals("0000")
                                && !TextUtils.isEmpty(posRsp.sn)) {
                            Intent intent = new Intent(ActivityInputPayPassword.this, DisplayViewPayActivity.class);
                            intent.putExtra("pageFrom", DialogInputPwdActivity.class.getSimpleName());
                            intent.putExtra("isUseParamCode", true);
                            intent.putExtra("cardNum", cardNum);
                            intent.putExtra("paySn", posRsp.sn);
                            intent.putExtra("payToken", payToken);
                            intent.putExtra("payTokenInvalidTime", posRsp.invalidTime);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        DialogUtil.showToast(context,
                                context.getResources().getString(R.string.ppplugin_getstringcode_error_prompt));
                    }

                    @Override
                    public void onTimeout(Context context) {
                        DialogUtil.showToast(context,
                                context.getResources().getString(R.string.connect_timeout));
                    }
                });
    }

    /**
     * Shared reset used by showDigits(0), launchPurseWallet and showCancelDialog: hides all dots,
     * drops the cipher and empties the field.
     */
    private void resetPasswordViews() {
        for (int j = 0; j < 6; j++) {
            pwdViews.get(j).setVisibility(View.INVISIBLE);
        }
        encryptedPassword = "";
        clearInput();
    }

    /**
     * Two checks come before launch: that the wallet app is installed and that Common.isPurseRight
     * passes; either failure shows a toast and does nothing else. Request code 101 is what
     * onActivityResult matches, and the dots are reset first so each launch starts from zero.
     */
    final void launchPurseWallet() {//调起钱包输入密码
        if (!Common.isAppInstalled(this, "com.paic.zhifu.wallet.activity")) {
            DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_app_not_installed_yiqianbao));
        } else if (!Common.isPurseRight(this)) {
            DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_not_right_yiqianbao));
        } else {
            resetPasswordViews();
            Intent intent = new Intent("com.paic.zhifu.wallet.action.CHECK_PAY_PASSWORD");
            startActivityForResult(intent, 101);
        }
    }

    private void showCancelDialog() {
        // The digits are discarded before the dialog shows, so choosing to keep entering means
        // starting over on the reopened keypad.
        resetPasswordViews();
        securityKeypad.closeKeyPad(this);
        Common.showTwoButtonsWithTitleDialog(
                this,
                getResources().getString(R.string.title_desc),
                getResources().getString(R.string.text_cancel_input_password),
                getResources().getString(R.string.confirm_cancel_input_password),
                getResources().getString(R.string.confirm_keep_input_password),
                getResources().getColor(R.color.gray), getResources().getColor(
                        R.color.orange_ff4127), Gravity.CENTER, 0, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the keep button reopens the keypad, which was closed above; the
                        // confirm button closes the screen.
                        securityKeypad.openKeyPad(ActivityInputPayPassword.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101, from launchPurseWallet, is handled.
        if (101 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String password = data.getStringExtra("payPassword");
                // A missing or empty payPassword stops here with a toast and no key request.
                if (Common.isNullOrEmpty(password)) {
                    DialogUtil.showToast(getApplicationContext(), getResources().getString(R.string.ppplugin_dialog_purse_not_get_pwdinfo_yiqianbao));
                    return;
                }
                encryptedPassword = password;
                fetchRandomKey();
            } else {
                // Any result other than OK goes through showDigits(0), which clears the dots, the
                // field and the cipher.
                showDigits(0);
            }
        }
    }

    @Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The back button behaves like the keypad's close key: pwdType 2 asks for confirmation,
		// other types close at once.
		if (viewId == R.id.iv_back) {
            if (pwdType == 2) {
                showCancelDialog();
            } else {
                finish();
            }
        } else if (viewId == R.id.tv_paswd_forget) {
            // Opens the same screen and extra as the keypad's forget-password key; this screen
            // stays open underneath.
            Intent intent = new Intent(getApplicationContext(),
                    AddCardActivity.class);
            intent.putExtra("pageFrom", "forgetPwd");
            startActivity(intent);


		}
	}

	// 界面销毁 清空密码
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is emptied before teardown so no digits remain in the keypad's field.
		clearInput();
        if(passwordLengthReceiver!=null){
            // Unregistered only when the wallet case registered it; nulling the field keeps a
            // second pass from unregistering twice.
            unregisterReceiver(passwordLengthReceiver);
            passwordLengthReceiver =null;
        }
		AppManager.getInstance().popActivity();
        // The keypad is closed and released, then set to null, which also makes this step run at
        // most once.
        if (securityKeypad != null) {
            securityKeypad.closeKeyPad(this);
            securityKeypad.releaseKeyPad();
            securityKeypad = null;
        }
    }
}
