/*
 * Runs a payment screen that decodes an order from the launch intent and then steps the user
 * through order details, choosing how to pay, and entering a password or SMS code, each step shown
 * as a fragment. Each step is pushed with changeFrament, and a back-stack listener reports a user
 * cancel and closes the screen once every step has been popped. The public fields hold the payment
 * state (chosen card, sale type, pay channel, factors) that initPayParams, initPayRequestParams
 * and sendPayChannelRequest fill in before the next step is shown. An event-bus close event
 * finishes the activity from outside.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.fragment.newpaycenter.InputPwdFragment;
import com.chinaums.jnsmartcity.fragment.newpaycenter.InputSmsCodeFragment;
import com.chinaums.jnsmartcity.fragment.newpaycenter.OrderDetailFragment;
import com.chinaums.jnsmartcity.fragment.newpaycenter.SelectPaymodeFragment;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.manager.PayCenterManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.model.CardPayRelatedParam;
import com.chinaums.jnsmartcity.model.EventMessage.SetCloseEvent;
import com.chinaums.jnsmartcity.model.NewPayCenterOrderParam;
import com.chinaums.jnsmartcity.model.TransactionInfo;
import com.chinaums.jnsmartcity.model.WrapperBindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.SecondBizChannelAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.dorsaza.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 描述: 支付中心
 */
public class NewPayCenterActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult; a RESULT_OK answer for it returns the user to the
     * order-detail step.
     */
    private static final int REQUEST_CODE_ID_RECOGNISE = 0x2;

    public static final String KEY_CARD_TYPE = "key_card_type";
    public static final String KEY_BUSSNISS_TYPE = "key_bussniess_type";
    /**
     * The four TAG_ values serve both as fragment-manager tags and as keys in the fragments cache,
     * and instanceFragmentByTag switches on them.
     */
    public static final String TAG_ORDER_DETAIL = "order_detail";
    public static final String TAG_SELECT_PAY_MODE = "select_pay_mode";
    public static final String TAG_INPUT_SMS_CODE = "input_sms_code";
    public static final String TAG_INPUT_PWD = "input_pwd";

    public String saleType;
    public String orderId;
    public String msgType;
	public boolean isThirdPay;
    public boolean isThirdAppPay;
    public String billsMID;
    public String optionalFactor;
    public String requiredFactor;
    public String smsCode;
    public String merOrderId;//（二级商户的订单号）
    public String payAmount;

    /**
     * The next fields are payment state that the methods here read and write while moving between
     * steps.
     */
    public ArrayList<BindBankCard> bindCardList;

    public WrapperBindBankCard selectedCard;
    public String payChannel;
    public String passWord;
    private Bundle mBundle;

    //可用余额
    public String accountBalance;
    public boolean isDynamic;
    public String cardType;
    public String callFlow;
    public TransactionInfo boxpayParam;

    /**
     * Built once from the decoded order in initCardPayParams, which copies the order id, message
     * type, bill ids and the third-party flag.
     */
    public CardPayRelatedParam cardPayParam = new CardPayRelatedParam();
    public String cardPayBusinessType;
    public String cardPayCardType;

    public LinkedList<WrapperBindBankCard> data = new LinkedList<>();
    public boolean isNeedShowPayCompleteView = false;
    public String agentMID;

    public String defaultPayMode = "";
    public List<String> payTypeList = new ArrayList<>();

    private FragmentManager fragmentManager;
    private BasicFragment currentFragment;
    /**
     * Cache of one fragment per tag, so going back to a step reuses the same fragment instance
     * instead of building a new one.
     */
    private HashMap<String, BasicFragment> fragments = new HashMap<>();

    private boolean isClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with the event bus before anything else. onDestroy unregisters it.
        UmsEventBusUtils.register(this);
        super.onCreate(savedInstanceState);
        // isClose is only set by onEventMainThread, so this finishes the screen only when a
        // matching close event arrived after the register call above.
        if (isClose) {
            finish();
            return;
        }
        setContentView(R.layout.activity_new_paycenter);

        getData();
        // Must come before the listener is added, because changeFrament is what assigns
        // fragmentManager.
        changeFrament(TAG_ORDER_DETAIL);

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Every step is pushed with addToBackStack, so a count of zero means the user
                // backed out of the first step. The caller then gets a cancel result (code 1000,
                // message "用户取消", user cancelled) and the screen closes.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    callbackAllPayCenter(1000, "1000",
                            "用户取消", isThirdPay, isThirdAppPay);
                    finish();
                }
            }
        });
    }


    /**
     * Shows the step for a tag by replacing the container's fragment and pushing a back-stack
     * entry. Calling it again with the same tag pushes another entry holding the cached instance.
     */
    public void changeFrament(String tag) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //复用已创建的Fragment，以Tag为key
        if (fragments.get(tag) == null) {
            currentFragment = instanceFragmentByTag(tag);
            fragments.put(tag, currentFragment);
        } else {
            currentFragment = fragments.get(tag);
        }
        fragmentTransaction.replace(R.id.paycenter_fragment_container, currentFragment, tag).addToBackStack(null).commit();
        // The password step also has its input field set up on the cached InputPwdFragment once
        // the transaction is committed.
        if (tag.endsWith(TAG_INPUT_PWD)) {
            InputPwdFragment inputPwdFragment = (InputPwdFragment) fragments.get(tag);
            inputPwdFragment.initPeEdit();
        }

    }


    /**
     * Reads the "data" bundle from the intent. Element 1 of its "data" string array is the order
     * JSON. The "choosePayType" list is appended to payTypeList.
     */
    private void getData() {
        mBundle = getIntent().getBundleExtra("data");
        String[] mString = null;
        if (mBundle.containsKey("data")) {
            mString = mBundle.getStringArray("data");
        }

        ArrayList<String> payTypeList = null;
        if (mBundle.containsKey("choosePayType")) {
            payTypeList = mBundle.getStringArrayList("choosePayType");
        }

        // Only index 1 is used, so the array needs at least two elements.
        String jsonInput = mString[1];
        NewPayCenterOrderParam orderParam = GsonManager.gson.fromJson(jsonInput, NewPayCenterOrderParam.class);
        orderId = orderParam.data.orderId;
        msgType = orderParam.data.msgType;
        billsMID = orderParam.data.billsMID;
		isThirdPay = orderParam.is3rdPay;
        isThirdAppPay = orderParam.is3rdAppPay;

        merOrderId = orderParam.data.merOrderId;
        isNeedShowPayCompleteView = orderParam.data.isNeedShowPayCompleteView;

        this.payTypeList.addAll(payTypeList);

        initCardPayParams(orderParam);
        initBoxPayParams(orderParam);
    }

    private void initBoxPayParams(NewPayCenterOrderParam orderParam) {
        boxpayParam = new TransactionInfo();
        boxpayParam.orderId = orderParam.data.orderId;
        boxpayParam.msgType = orderParam.data.msgType;
        boxpayParam.supportICCard = orderParam.data.supportICCard;
        boxpayParam.supportOffline = orderParam.data.supportOffline;
        boxpayParam.supportDowngrade = orderParam.data.supportDowngrade;
        boxpayParam.supportReversal = orderParam.data.supportReversal;
        // An empty or null transactionType becomes -1. Otherwise it is parsed as a decimal, so "3"
        // gives 3, and non-numeric text makes Integer.parseInt throw NumberFormatException.
        boxpayParam.transactionType = !TextUtils.isEmpty(orderParam.data.transactionType) ? Integer.parseInt(orderParam.data.transactionType) : -1;
        boxpayParam.supportSaleSlip = orderParam.data.supportSaleSlip;
        boxpayParam.title = orderParam.data.title;
        boxpayParam.hint = orderParam.data.hint;
    }

    /**
     * Creates the fragment for a tag. An unknown tag falls into the default branch and gets an
     * InputSmsCodeFragment. Only the order-detail case checks the cache first.
     */
    public BasicFragment instanceFragmentByTag(String tag) {
        BasicFragment fragment = null;
        switch (tag) {
            case TAG_ORDER_DETAIL:
                fragment = fragments.get(tag);
                if (fragment != null) {
                    return fragment;
                }
                fragment = new OrderDetailFragment();
                break;
            case TAG_SELECT_PAY_MODE:
                fragment = new SelectPaymodeFragment();
                break;
            case TAG_INPUT_SMS_CODE:
            default:
                fragment = new InputSmsCodeFragment();
                break;
            case TAG_INPUT_PWD:
                fragment = new InputPwdFragment();
                break;
        }
        return fragment;
    }

    //格式化支付方式
    public String formatPayMode(BindBankCard bankCard) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(bankCard.bankName)
                .append(" ")
                .append(bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4));
        return stringBuilder.toString();
    }

    //格式化余额
    public String formatAccountBalance(String mAccountBalance) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append(getString(R.string.paycenter_available_balance))
                .append(mAccountBalance)
                .append(getString(R.string.paycenter_unit_rmb));
        return stringBuilder.toString();
    }

    //根据不同支付方式处理，设置支付所需要的参数
    public void initPayParams() {

        String tag;
        if (selectedCard.itemType == 1) { //余额支付
            if (!UserInfoManager.getInstance().checkPermission("2")) {
                showVaCertificationDialog();
                return;
            }
            tag = TAG_INPUT_PWD;
            initPayRequestParams();
        } else {  //卡支付

            cardType = selectedCard.cardInfo.debitCreditFlag;
            if (isDynamic) { //动态
                // Returns without changing fragments. The asynchronous channel query picks the SMS
                // or password step when its answer arrives.
                sendPayChannelRequest();
                saleType = "36";
                return;
            }
            saleType = PayCenterManager.SaleType.FASTPAY;
            if ("0".equals(selectedCard.cardInfo.debitCreditFlag)) {  //借记卡
                tag = TAG_INPUT_SMS_CODE;
            } else { //信用卡
                tag = TAG_INPUT_PWD;
            }
        }
        changeFrament(tag);
    }

    /**
     * Balance payment always uses cardType "0" and the ACCOUNTPAY sale type. In dynamic mode it
     * instead blanks the selected entry's card fields, puts the user's phone in cardPhone, and
     * switches to sale type "37" with pay channel "VAP".
     */
    private void initPayRequestParams() {
        cardType = "0";
        String vaPayFlow = PayCenterManager.SaleType.ACCOUNTPAY;
        if (isDynamic) { //动态VAP:37

            selectedCard.cardInfo.bankCode = "";
            selectedCard.cardInfo.bankCardNo = "";
            selectedCard.cardInfo.debitCreditFlag = "";
            selectedCard.cardInfo.cardPhone = UserInfoManager.getInstance().getPhone();
            selectedCard.cardInfo.bankName = "";
            vaPayFlow = "37";
            payChannel = "VAP";
        }
        saleType = vaPayFlow;
    }

    /**
     * 构造查询数据
     */
    private void initCardPayParams(NewPayCenterOrderParam orderParam) {
        cardPayParam.orderId = orderParam.data.orderId;
        cardPayParam.msgType = orderParam.data.msgType;
        cardPayParam.billsMID = orderParam.data.billsMID;
        cardPayParam.billsTID = orderParam.data.billsTID;
        cardPayParam.msgType = orderParam.data.msgType;
        cardPayParam.is3rdPay = orderParam.is3rdPay;
    }

    // 显示实名弹框
    private void showVaCertificationDialog() {
        // The confirm action opens the add-bank-card screen. The pay step does not move on after
        // the dialog.
        Common.showHintDialog(this, getResources().getString(R.string.prompt),
                getString(R.string.your_account_has_not_yet_been_real_name_authentication),
                () -> {
                    /*要做实名验证*/
                    Intent intent = new Intent(NewPayCenterActivity.this, AddBankCardActivity.class);
                    startActivity(intent);
                });
    }

    /**
     * Asks the server which channel and factors the selected card needs, sending the card number
     * and the amount converted by Common.moneyTran. Only onSuccess is overridden here.
     */
    private void sendPayChannelRequest() {
        SecondBizChannelAction.SecondBizChannelRequest request = new SecondBizChannelAction.SecondBizChannelRequest();
        request.amount = String.valueOf(Common.moneyTran(payAmount, 0));
        request.pAccount = selectedCard.cardInfo.bankCardNo;
        request.saleType = "34";
        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                SecondBizChannelAction.SecondBizChannelResponse bizChannelResponse = response.fromJsonString(SecondBizChannelAction.SecondBizChannelResponse.class);
                if (!bizChannelResponse.hasError()) {
                    payChannel = bizChannelResponse.payChannel;
                    requiredFactor = bizChannelResponse.requiredFactor;
                    // A requiredFactor containing "DC" leads to the SMS-code step, and any other
                    // value leads to password input. Both values are stored first so the next
                    // fragment can read them.
                    if (requiredFactor.contains("DC")) {
                        changeFrament(TAG_INPUT_SMS_CODE);
                    } else {
                        changeFrament(TAG_INPUT_PWD);
                    }
                } else {
                    // On an error response the dialog is shown and the current step stays on
                    // screen.
                    DialogUtil.showSingleButtonNoTitleDialog(NewPayCenterActivity.this, getString(R.string.paychannel_query_error_tip),
                            getString(R.string.coupon_dialog_btn_cancle), false, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ID_RECOGNISE:
                if (Activity.RESULT_OK == resultCode) {
                    changeFrament(TAG_ORDER_DETAIL);
                }
                break;
        }
    }

    public void onEventMainThread(SetCloseEvent event) {

        // Close events carry a target id. Only one equal to this class's canonical name closes
        // this screen, and it also records isClose.
        if (TextUtils.equals(event.id, NewPayCenterActivity.class.getCanonicalName())) {
            isClose = event.isClose;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so the event-bus registration from onCreate does not
        // outlive the activity.
        UmsEventBusUtils.unregister(this);
    }

}
