/*
 * Shows the user's bound payment cards and lets them pick one as the payment method, add a card,
 * refresh the list or long-press a card to unbind it. onCreate reads the launch extras and draws
 * the list from cached data through refreshCardList and updateCardListView. When the device is
 * online, a user id is known and the pay mode fits, it then asks for a random key, and that
 * callback runs queryBindCardList, which stores the fresh list in shared static fields and
 * redraws. Unbinding and the refresh button both open ActivityInputPayPassword with
 * startActivityForResult, and onActivityResult sends the matching request when the result comes
 * back. A tapped card becomes a DefaultPayInfo in buildDefaultPayInfo and is returned to the
 * caller or passed on to the next screen, chosen by pageFrom and payMode, while cardListStatus,
 * accountBalance and the static card lists carry state between these paths.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.app.NetManager;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.statemachine.PayStatusCode;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.SalesInfoForQuickPayItem;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.UserBasicInfo;
import com.chinaums.pppay.model.UserInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.net.NetCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.GetSalesInfoForQuickPayAction;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.DialogUtil;
import com.chinaums.pppay.util.HandleDialogData;
import com.chinaums.pppay.util.MyListView;
import com.chinaums.securitykeypad.SecurityKeypad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and long-click listener, so onClick, onItemClick and
 * onItemLongClick are the entry points for user actions. payMode, sessionMode, featureConfig and
 * quickPayDefaultPayInfo are not declared here and are inherited from BasicActivity.
 */
public class SelectBankCardActivity extends BasicActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Filled from a successful list or unbind response through Common.getAcctBalanceFromCardList.
     * The adapter reads it to draw the medium-9 row, onItemClick reads it to block that row, and
     * it is returned as accBalance when medium 9 is chosen. It stays empty until one of those
     * requests succeeds.
     */
    String accountBalance = "";
    /**
     * The card number given by the caller. handleBackAction passes it to isCardMissing, and the
     * adapter compares it with each non-9 row to decide which row gets the check mark.
     */
    private String cardNum = "";
    private LinearLayout cardListLayout;
    private MyListView cardListView;
    /**
     * Set to 1 by every failed, timed-out or empty list query, and on each updateCardListView call
     * when the page was opened from DialogPayActivity. onItemClick opens DialogInputPwdActivity
     * only while it is 0; otherwise it takes the later branch, which also adds a status-machine
     * value to DisplayViewPayActivity.
     */
    int cardListStatus = 0; // 0 正常情况要刷新卡列表; 1 异常情况不需要动态更新银行卡列表
    /**
     * The list behind the adapter. refreshCardList rebuilds it from a static or stored source, and
     * the position given to item clicks and long clicks is used as an index into it, so the
     * adapter and this field must be built from the same refresh.
     */
    private ArrayList<UserPayItemInfo> bindCardList;
    /**
     * Holds the result of the last buildDefaultPayInfo call made on a tap or a back press; the
     * intent extras sent afterwards are read from it.
     */
    private DefaultPayInfo defaultPayInfo = new DefaultPayInfo();
    /**
     * Simple class name of the screen that opened this page, or empty when the extra is absent.
     * Most branches compare it with the names of DialogPayActivity, DialogInputPwdActivity and
     * DialogQuickPayActivity.
     */
    String pageFrom = "";

    private TextView updateCardListButton; // 更新卡列表按钮
    /**
     * The "add card" row. It is attached to the list only under the checks in onCreate, and
     * onItemLongClick compares against it by reference so that row cannot be picked for unbinding.
     */
    private View footerView;

    private ImageView returnButton;
    private View settingButton;
    private CardListAdapter cardListAdapter;
    private TextView titleView;
    /**
     * Set only on the online branch of onItemClick, and sent as cardNum to DisplayViewPayActivity
     * on the other branch, so there it can still hold an earlier selection or be empty.
     */
    private String selectedCardNum = "";
    /**
     * The card picked by a long press. onActivityResult with request code 0 unbinds this card, so
     * it must be set before the password screen returns.
     */
    private UserPayItemInfo selectedCard;
    /**
     * The cipher returned by ActivityInputPayPassword. A seeded queryBindCardList sends it as
     * acctCipher, so it must be stored before that query runs.
     */
    private String keyData;
    private String mobile;
    private String merchantId;
    private String merchantUserId;
    /**
     * Starts as the medium passed in by the caller. The adapter highlights rows whose medium
     * equals it, and the online branch of onItemClick overwrites it with the tapped card's medium.
     */
    private String paymentMedium;
    public static String bankCardTag = "";
    private boolean unbindPending = false; //是否处理解绑卡
    private String orderId = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && data != null) {
            keyData = data.getStringExtra("keyData");
            String keyId = data.getStringExtra("keyId");
            requestRemoveCardAndUpdate(keyId, keyData, selectedCard);
        } else if (requestCode == 1 && data != null) {
            keyData = data.getStringExtra("keyData");
            String keyId = data.getStringExtra("keyId");
            queryBindCardList(keyId, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bankcard);
        // A missing extra becomes an empty string, so later equals calls on these fields do not
        // meet null.
        pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
                .getStringExtra("pageFrom") : "";
        mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra(
                "mobile") : "";
        merchantId = getIntent().hasExtra("merchantId") ? getIntent()
                .getStringExtra("merchantId") : "";
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent()
                .getStringExtra("merchantUserId") : "";
        cardNum = getIntent().hasExtra("cardNum") ? getIntent()
                .getStringExtra("cardNum") : "";
        paymentMedium = getIntent().hasExtra("paymentMedium") ? getIntent()
                .getStringExtra("paymentMedium") : "";
        orderId = getIntent().hasExtra("orderId") ? getIntent()
                .getStringExtra("orderId") : "";

        // Fills bindCardList before the views exist; updateCardListView later calls
        // refreshCardList again, so the list shown is the one built there.
        refreshCardList();
        String username = "";
        String usermobile = "";
        // Opened from DialogPayActivity, the name and mobile come from the locally stored user
        // info; otherwise they come from the UserBasicInfo static fields set for the session.
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            username = Common.getUniqueUserInfo(getApplicationContext(),
                    "realName");
            usermobile = Common.getUniqueUserInfo(getApplicationContext(),
                    "mobile");
        } else {
            username = UserBasicInfo.REALNAME;
            usermobile = UserBasicInfo.MOBILE;
        }

        TextView UserNameView = (TextView) findViewById(R.id.tv_user_name);
        TextView UserTelView = (TextView) findViewById(R.id.tv_user_tel);
        if (!Common.isNullOrEmpty(username)) {
            // Masks the name by replacing its first character with "*": for example "Abc" becomes
            // "*bc", and a one-character name becomes just "*".
            UserNameView.setText("*"
                    + username.substring(1, username.length()));
        }
        if (!Common.isNullOrEmpty(usermobile)) {
            UserTelView.setText(Common.changePhoneNumber(usermobile));
        }

        titleView = (TextView) findViewById(R.id.uptl_title);
        titleView.setText(R.string.ppplugin_select_bankcard_title);

        returnButton = (ImageView) findViewById(R.id.uptl_return);
        returnButton.setVisibility(View.VISIBLE);
        settingButton = (View) findViewById(R.id.uptl_text_btn);

        // The settings button starts hidden and is shown only when the caller is not
        // DialogPayActivity and featureConfig does not set settingBtn to "0". A null config or an
        // empty value leaves it enabled.
        Boolean doSettingButton = true;

        if (featureConfig != null && !Common.isNullOrEmpty(featureConfig.settingBtn) && "0".equals(featureConfig.settingBtn)) {
            doSettingButton = false;
        }

        if (!pageFrom.equals(DialogPayActivity.class.getSimpleName())
                && doSettingButton) {
            settingButton.setVisibility(View.VISIBLE);
        }
        cardListLayout = (LinearLayout) findViewById(R.id.credit_card_layout);
        cardListView = (MyListView) findViewById(R.id.credit_card_listview);
        updateCardListButton = (TextView) findViewById(R.id.ppplugin_update_cardlist);
        updateCardListButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // The list container stays hidden until updateCardListView makes it visible at the end of
        // onCreate.
        cardListLayout.setVisibility(View.GONE);

        // The footer is inflated with no parent, reusing the card-row layout, and turned into an
        // "add card" row with its own icon and title. A click on its root goes to the
        // bindCard_item_layout_root branch of onClick.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.adapter_bindcard_item_footer, null);
        View layout = (View) footerView
                .findViewById(R.id.bindCard_item_layout_root);
        TextView bankInfoText = (TextView) footerView
                .findViewById(R.id.bindCard_name_and_cardtype_tv);
        bankInfoText.setText(getResources().getString(
                R.string.ppplugin_add_cardnum_title));
        ImageView icon = (ImageView) footerView
                .findViewById(R.id.bindCard_item_arrow_img);
        icon.setVisibility(View.VISIBLE);
        ImageView bankImg = (ImageView) footerView
                .findViewById(R.id.bindCard_banklogo);
        bankImg.setImageResource(R.drawable.pos_zhifufangshi_add);
        bankImg.setVisibility(View.VISIBLE);

        Boolean doCardButton = true;

        // bindCard equal to "0" in featureConfig hides the add-card row. A null or empty value
        // leaves it available.
        if (featureConfig != null && !Common.isNullOrEmpty(featureConfig.bindCard) && "0".equals(featureConfig.bindCard)) {
            doCardButton = false;
        }

        // The footer is added only when terminalType is not "NAN", the caller is not
        // DialogPayActivity and the config allows binding. The click listener below is set either
        // way, but it can only fire when the footer was added.
        if ((WelcomeActivity.terminalType == null || !WelcomeActivity.terminalType
                .equals("NAN"))
                && !pageFrom.equals(DialogPayActivity.class.getSimpleName()) && doCardButton) {
            cardListView.addFooterView(footerView);
        }

        layout.setOnClickListener(this);
        cardListView.setOnItemClickListener(this);
        cardListView
                .setOnItemLongClickListener(SelectBankCardActivity.this);
        // Draws the cached list at once, so the user sees cards before any network reply arrives.
        updateCardListView();

        // An online refresh needs both a connection and a session user id. It also needs pay mode
        // 1 outside DialogPayActivity, or pay mode 2 or 5. Those two modes request sales info as
        // well, so the adapter can show discounts.
        if (Common.isNetworkConnected(SelectBankCardActivity.this, false)) {
            // 联机获取默认银行卡(中间页默认支付方式没有UserId。)
            if (!TextUtils.isEmpty(UserBasicInfo.USRSYSID)) {
                if ((payMode.equals("1") &&
                        !pageFrom.equals(DialogPayActivity.class
                                .getSimpleName()))
                        || payMode.equals("2") || payMode
                        .equals("5")) {
                    requestRandomKey();
                    if (payMode.equals("2")
                            || payMode.equals("5"))
                        querySalesInfo();
                }
            }
        }
    }

    /**
     * Asks for a key id, sending the version of the secure keypad. On success it calls
     * queryBindCardList without seeds, so this path fetches a filtered list, and onCreate and the
     * unbind success handler both reload the list through it. Failures use the NetCallback
     * defaults, because only onSuccess is overridden.
     */
    public final void requestRandomKey() {
        SecurityKeypad skp = new SecurityKeypad();
        GetRandomKeyAction.Request req = new GetRandomKeyAction.Request();
        req.msgType = "71000085";
        req.keyboardVer = skp.getVersion();
        NetManager.sendWithDialog(SelectBankCardActivity.this, req,
                NetManager.TIMEOUT.SLOW, GetRandomKeyAction.Response.class,
                new NetCallback() {
                    @Override
                    public void onSuccess(Context context,
                                          BaseResponse response) {
                        queryBindCardList(((GetRandomKeyAction.Response) response).keyId, false);
                    }
                });
    }

    /**
     * Chooses where the list comes from. In pay modes 2 and 5 it uses the quick-pay list narrowed
     * by cardFilter. In other modes it uses the session's static bindCardList, also filtered,
     * unless that list is null or the caller is DialogPayActivity, in which case it uses the cards
     * stored on the device. The two else-if conditions are exact opposites, so one of them always
     * runs.
     */
    private void refreshCardList() {
        if (payMode.equals("2")
                || payMode.equals("5")) {
            bindCardList = Common.getAllTempBindCardInfo(this,
                    BasicActivity.quickPayCardList, WelcomeActivity.cardFilter);
        } else {
            if (BasicActivity.bindCardList != null && !pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                bindCardList = Common.getAllTempBindCardInfo(this,
                        BasicActivity.bindCardList, WelcomeActivity.cardFilter);
            } else if (BasicActivity.bindCardList == null || pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                bindCardList = Common.getAllBindCardInfo(this);
            }
        }
    }

    void updateCardListView() {
        // From DialogPayActivity the status is forced to 1 and the refresh button is shown only
        // when stored default pay info exists and the device is online. It is hidden again when
        // exactly one card is stored and the default is medium "8" with bank code "9901".
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            cardListStatus = 1;
            DefaultPayInfo defaultPayInfo = Common
                    .getDefaultPayInfo(getApplicationContext());
            if (defaultPayInfo != null) {
                boolean isOnline = Common.isNetworkConnected(SelectBankCardActivity.this,
                        false);
                if (isOnline) {
                    updateCardListButton.setVisibility(View.VISIBLE);
                    ArrayList<UserPayItemInfo> bindCardList = new ArrayList<UserPayItemInfo>();
                    bindCardList = Common.getAllBindCardInfo(this);
                    if (bindCardList != null && 1 == bindCardList.size()) {
                        if (!TextUtils.isEmpty(defaultPayInfo.paymentMedium)
                                && defaultPayInfo.paymentMedium.equals("8")
                                && !TextUtils.isEmpty(defaultPayInfo.bankCode)
                                && defaultPayInfo.bankCode
                                .equals("9901")) {
                            updateCardListButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Rebuilds bindCardList after the callers have updated the static lists, so a redraw after
        // a query shows the new data.
        refreshCardList();
        cardListLayout.setVisibility(View.VISIBLE);
        if (bindCardList != null && bindCardList.size() >= 0) {
            // A new adapter is made on each redraw, so any sales info set on the old adapter is
            // lost. That is why modes 2 and 5 ask for sales info again below.
            cardListAdapter = new CardListAdapter(this, bindCardList);
            cardListAdapter.notifyDataSetChanged();
            cardListView.setAdapter(cardListAdapter);
        } else if (BasicActivity.bindCardList != null
                && !Common.isNullOrEmpty(WelcomeActivity.cardFilter)
                && BasicActivity.bindCardList.size() > 0
                && !pageFrom.equals(DialogPayActivity.class.getSimpleName()))
        {
            cardListAdapter = new CardListAdapter(this, bindCardList);
            cardListAdapter.notifyDataSetChanged();
            cardListView.setAdapter(cardListAdapter);
        }
        // Asks for discounts again so the new adapter can show them; the request is asynchronous,
        // so the list first appears without coupons.
        if (payMode.equals("2")
                || payMode.equals("5"))
            querySalesInfo();
    }

    /**
     * Asks for the quick-pay discounts that apply to the order amount. Merchant id and agent id
     * are set only when present, and devId is copied from the riskAndroidId field the request
     * already holds. Each of the three callbacks closes the loading dialog; only a "0000" reply
     * with a non-null list changes the adapter.
     */
    private void querySalesInfo() {
        GetSalesInfoForQuickPayAction.Request req = new GetSalesInfoForQuickPayAction.Request();
        if (!Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            req.merchantId = WelcomeActivity.merchantId;
        }
        req.amount = WelcomeActivity.amount;
        req.devId = req.riskAndroidId;
        req.accountNo = UserBasicInfo.ACCOUNTNO;
        if (!Common.isNullOrEmpty(WelcomeActivity.agentMerchantId)) {
            req.agentMID = WelcomeActivity.agentMerchantId;
        }
        NetManager.send(SelectBankCardActivity.this, req,
                NetManager.TIMEOUT.SLOW,
                GetSalesInfoForQuickPayAction.Response.class, true,
                new NetCallback() {
                    @Override
                    public void onError(Context context, String errorCode,
                                        String errorInfo,
                                        BaseResponse response) {
                        DialogUtil.cancelLoading();
                    }

                    @Override
                    public void onSuccess(Context context,
                                          BaseResponse baseResponse) {
                        DialogUtil.cancelLoading();
                        // A reply with any other error code shows errInfo as a toast and leaves
                        // the adapter's discounts as they were.
                        GetSalesInfoForQuickPayAction.Response response = (GetSalesInfoForQuickPayAction.Response) baseResponse;
                        if (!TextUtils.isEmpty(response.errCode)
                                && response.errCode.equals("0000")) {
                            if (response.rstList != null) {
                                // 将活动信息缓存起来
                                HashMap<String, SalesInfoForQuickPayItem> setMap = new HashMap<String, SalesInfoForQuickPayItem>();
                                for (int i = 0; i < response.rstList.size(); i++) {
                                    SalesInfoForQuickPayItem sale = response.rstList
                                            .get(i);
                                    setMap.put(sale.cardNo, sale);
                                }
                                // Needs the adapter that updateCardListView created, so the list
                                // must be drawn before this reply arrives; an empty map clears the
                                // discounts.
                                cardListAdapter.setSalesInfo(setMap);
                                return;
                            }
                        } else {
                            DialogUtil.showToast(context, response.errInfo);
                        }
                    }

                    @Override
                    public void onTimeout(Context context) {
                        DialogUtil.cancelLoading();
                    }
                });
    }

    // 由所选卡构建默认支付信息，并按支付模式保存
    private DefaultPayInfo buildDefaultPayInfo(UserPayItemInfo userPayItemInfo) {
        String mobile = "";
        DefaultPayInfo defaultPayInfo = new DefaultPayInfo();
        // The identity comes from stored user info when the session mode is off or the caller is
        // DialogPayActivity, and from the UserBasicInfo static fields in every other case.
        if ((!sessionMode) || pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            defaultPayInfo.accountNo = Common.getUniqueUserInfo(
                    getApplicationContext(), "accountNo");
            defaultPayInfo.usrsysid = Common.getUniqueUserInfo(
                    getApplicationContext(), "usrsysid");
            mobile = Common.getUniqueUserInfo(getApplicationContext(),
                    "mobile");
        } else {
            defaultPayInfo.accountNo = UserBasicInfo.ACCOUNTNO;
            defaultPayInfo.usrsysid = UserBasicInfo.USRSYSID;
            mobile = UserBasicInfo.MOBILE;
        }
        defaultPayInfo.mobile = mobile;
        defaultPayInfo.bankName = userPayItemInfo.bankName;
        defaultPayInfo.cardNum = userPayItemInfo.cardNum;
        defaultPayInfo.bankCode = userPayItemInfo.bankCode;
        defaultPayInfo.cardType = userPayItemInfo.cardType;
        defaultPayInfo.seed = userPayItemInfo.seed;
        defaultPayInfo.expDate = userPayItemInfo.expDate;
        // Time of selection in epoch milliseconds as text, for example "1700000000000", saved with
        // the JSON record below.
        defaultPayInfo.savedTime = String.valueOf(System.currentTimeMillis());
        defaultPayInfo.obfuscatedId = userPayItemInfo.obfuscatedId;
        defaultPayInfo.paymentMedium = userPayItemInfo.paymentMedium;
        // There are three outcomes. In modes other than 2 and 5 with DialogPayActivity as caller,
        // the record is saved as JSON. In those modes with another caller in session mode, it is
        // placed in the static BasicActivity.defaultPayInfo. In modes 2 and 5 the channel and
        // required factors are copied and it becomes quickPayDefaultPayInfo.
        if (!payMode.equals("2") && !payMode.equals("5")) {
            if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                try {
                    // The seed is stored only in the form returned by
                    // Common.encodeLocalInfoWithDESede, and each of the checks below needs that
                    // encoded value to be non-empty.
                    String encodedSeed = Common
                            .encodeLocalInfoWithDESede(defaultPayInfo.seed);
                    // These flags check that the needed fields are filled before saving.
                    // carry_seed needs the seven core fields, no_seed and has_seed add bankName,
                    // and hasCardType adds both cardType and bankName.
                    boolean carry_seed = (!TextUtils
                            .isEmpty(defaultPayInfo.accountNo)
                            && !TextUtils.isEmpty(defaultPayInfo.usrsysid)
                            && !TextUtils.isEmpty(defaultPayInfo.cardNum)
                            && !TextUtils.isEmpty(defaultPayInfo.expDate)
                            && !TextUtils.isEmpty(encodedSeed)
                            && !TextUtils.isEmpty(defaultPayInfo.obfuscatedId)
                            && !TextUtils
                            .isEmpty(defaultPayInfo.paymentMedium));
                    boolean hasCardType = (!TextUtils
                            .isEmpty(defaultPayInfo.accountNo)
                            && !TextUtils.isEmpty(defaultPayInfo.usrsysid)
                            && !TextUtils.isEmpty(defaultPayInfo.cardNum)
                            && !TextUtils.isEmpty(defaultPayInfo.expDate)
                            && !TextUtils.isEmpty(defaultPayInfo.cardType)
                            && !TextUtils.isEmpty(defaultPayInfo.bankName)
                            && !TextUtils.isEmpty(encodedSeed)
                            && !TextUtils.isEmpty(defaultPayInfo.obfuscatedId)
                            && !TextUtils
                            .isEmpty(defaultPayInfo.paymentMedium));
                    boolean no_seed = (!TextUtils
                            .isEmpty(defaultPayInfo.accountNo)
                            && !TextUtils.isEmpty(defaultPayInfo.usrsysid)
                            && !TextUtils.isEmpty(defaultPayInfo.cardNum)
                            && !TextUtils.isEmpty(defaultPayInfo.expDate)
                            && !TextUtils.isEmpty(defaultPayInfo.bankName)
                            && !TextUtils.isEmpty(encodedSeed)
                            && !TextUtils.isEmpty(defaultPayInfo.obfuscatedId) && !TextUtils
                            .isEmpty(defaultPayInfo.paymentMedium));
                    boolean has_seed = (!TextUtils
                            .isEmpty(defaultPayInfo.accountNo)
                            && !TextUtils.isEmpty(defaultPayInfo.usrsysid)
                            && !TextUtils.isEmpty(defaultPayInfo.cardNum)
                            && !TextUtils.isEmpty(defaultPayInfo.expDate)
                            && !TextUtils.isEmpty(defaultPayInfo.bankName)
                            && !TextUtils.isEmpty(encodedSeed)
                            && !TextUtils.isEmpty(defaultPayInfo.obfuscatedId) && !TextUtils
                            .isEmpty(defaultPayInfo.paymentMedium));
                    // The record is saved when the flag for its medium holds ("9", "8" or "6"), or
                    // when hasCardType holds whatever the medium. For example, a medium "7" card
                    // needs every field including cardType, while a medium "6" card with an empty
                    // cardType still passes no_seed.
                    if ((carry_seed && defaultPayInfo.paymentMedium
                            .equals("9"))
                            || (has_seed && defaultPayInfo.paymentMedium
                            .equals("8"))
                            || (no_seed && defaultPayInfo.paymentMedium
                            .equals("6"))
                            || (hasCardType)) {
                        JSONObject json = new JSONObject();
                        json.put("accountNo", defaultPayInfo.accountNo);
                        json.put("usrsysid", defaultPayInfo.usrsysid);
                        // Only the mobile as returned by changePhoneNumber and the card tail from
                        // getCardTail4Nums are saved, not the raw values held in defaultPayInfo.
                        json.put("mobile",
                                !TextUtils.isEmpty(defaultPayInfo.mobile) ? Common
                                        .changePhoneNumber(defaultPayInfo.mobile)
                                        : "");
                        json.put("cardType", defaultPayInfo.cardType);
                        json.put("cardNum",
                                Common.getCardTail4Nums(defaultPayInfo.cardNum));
                        json.put("bankCode", defaultPayInfo.bankCode);
                        json.put("bankName", defaultPayInfo.bankName);
                        json.put("seed", encodedSeed);
                        json.put("expDate", defaultPayInfo.expDate);
                        json.put("savedTime", defaultPayInfo.savedTime);
                        json.put("obfuscatedId", defaultPayInfo.obfuscatedId);
                        json.put("paymentMedium", defaultPayInfo.paymentMedium);
                        // A medium "7" card goes to its own store slot, so it does not replace the
                        // ordinary default card and the reverse also holds.
                        if (defaultPayInfo.paymentMedium
                                .equals("7"))
                            CardInfoStore.saveSpecialDefaultPayInfo(getApplicationContext(),
                                    json.toString());
                        else
                            CardInfoStore.saveDefaultPayInfo(getApplicationContext(),
                                    json.toString());
                    }
                } catch (JSONException e) {
                }
            } else {
                if (sessionMode)
                    BasicActivity.defaultPayInfo = defaultPayInfo;
            }
        } else {
            defaultPayInfo.payChannel = userPayItemInfo.payChannel;
            defaultPayInfo.requiredFactor = userPayItemInfo.requiredFactor;
            quickPayDefaultPayInfo = defaultPayInfo;
        }
        // Returned in every mode, so callers can read the card fields for intent extras whether or
        // not anything was saved.
        return defaultPayInfo;
    }

    // 上一次选中的卡是否被删除了，CardNum,卡列表
    private Boolean isCardMissing(String cardNum,
                                  ArrayList<UserPayItemInfo> cardlist) {
        Boolean out = true;
        if (!Common.isNullOrEmpty(cardNum) && cardlist.size() > 0) {
            // 查询判断上一次使用的卡在卡列表中没有丢失
            for (UserPayItemInfo item : cardlist) {
                if (item.cardNum.equals(cardNum)) {
                    out = false;
                    break;
                }
            }
        }
        return out;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks what leaving the page means based on the caller. DialogInputPwdActivity gets a result,
     * DialogQuickPayActivity in modes 2 and 5 is started again with the order extras, any other
     * caller except DialogPayActivity gets the exit-plugin dialog without finishing, and
     * DialogPayActivity just finishes. Cases that show a dialog return early and keep the page
     * open.
     */
    private void handleBackAction() {
        if (pageFrom.equals(DialogInputPwdActivity.class.getSimpleName())) {
            // bindCardList must be non-null here. An empty list means there is nothing to fall
            // back to, so the user is asked to exit or add a card instead.
            int cardCount = bindCardList.size();
            if (cardCount <= 0) {
                showGiveUpDialog(this);
                return;
            } else {
                Intent result = null;
                // When the earlier card still exists, the first row is returned, or the second row
                // if the first is medium "9". For example, the list [medium 9, card A] returns
                // card A, and a list holding only a medium-9 entry shows the give-up dialog.
                if (!isCardMissing(cardNum, bindCardList)) {
                    int cardIndex = 0;
                    String medium = bindCardList.get(0).paymentMedium;
                    if (!TextUtils.isEmpty(medium)
                            && medium.equals("9")) {
                        if (1 == cardCount) {
                            showGiveUpDialog(this);
                            return;
                        }
                        cardIndex = 1;
                    }
                    defaultPayInfo = buildDefaultPayInfo(bindCardList
                            .get(cardIndex));
                    result = new Intent();
                    result.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
                    if ("9".equals(defaultPayInfo.paymentMedium)) {
                        result.putExtra("accBalance", accountBalance);
                    }
                    result.putExtra("cardNum", defaultPayInfo.cardNum);
                    result.putExtra("cardType", defaultPayInfo.cardType);
                    result.putExtra("bankName", defaultPayInfo.bankName);
                }
                // With a missing card the result is RESULT_OK with a null intent, so the caller
                // gets no card extras.
                setResult(Activity.RESULT_OK, result);
            }
        } else if (!pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            // Restarts the quick-pay dialog with the order values from WelcomeActivity.
            // FLAG_ACTIVITY_CLEAR_TOP brings back the instance already in the stack instead of
            // stacking a new one.
            if ((payMode.equals("2") || payMode
                    .equals("5"))
                    && pageFrom.equals(DialogQuickPayActivity.class.getSimpleName())) {
                Intent intent = new Intent(this, DialogQuickPayActivity.class);
                Bundle quickpay_extras = new Bundle();
                quickpay_extras.putString("amount", WelcomeActivity.amount);
                quickpay_extras.putString("merchantId", WelcomeActivity.merchantId);
                quickpay_extras.putString("merOrderId", WelcomeActivity.merOrderId);
                quickpay_extras.putString("merchantUserId",
                        WelcomeActivity.merchantUserId);
                quickpay_extras.putString("notifyUrl", WelcomeActivity.notifyUrl);
                quickpay_extras.putString("sign", WelcomeActivity.sign);
                quickpay_extras.putString("orderId", orderId);
                intent.putExtra("extra_args", quickpay_extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int cardCount = bindCardList.size();
                if (cardCount <= 0) {
                    showGiveUpDialog(this);
                    return;
                } else {
                    // Same fallback as above: the first row unless it is medium "9", and card
                    // extras are added only when the earlier card is still in the list.
                    if (!isCardMissing(cardNum, bindCardList)) {
                        int cardIndex = 0;
                        String medium = bindCardList.get(0).paymentMedium;
                        if (!TextUtils.isEmpty(medium)
                                && medium.equals("9")) {
                            if (1 == cardCount) {
                                showGiveUpDialog(this);
                                return;
                            }
                            cardIndex = 1;
                        }
                        defaultPayInfo = buildDefaultPayInfo(bindCardList
                                .get(cardIndex));

                        intent.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
                        if ("9".equals(defaultPayInfo.paymentMedium)) {
                            intent.putExtra("accBalance", accountBalance);
                        }
                        intent.putExtra("cardNum", defaultPayInfo.cardNum);
                        intent.putExtra("cardType", defaultPayInfo.cardType);
                        intent.putExtra("bankName", defaultPayInfo.bankName);
                    }
                    startActivity(intent);
                }
            } else {
                // Other callers do not leave directly; the exit-plugin dialog decides, and the
                // early return keeps finish from running.
                Common.showExitPluginDialog(this,
                        SelectBankCardActivity.class.getSimpleName());
                return;
            }
        }
        this.finish();
    }

    private void showGiveUpDialog(Context context) {
        // On a "NAN" terminal the exit-plugin dialog is shown; otherwise a two-button dialog lets
        // the user quit the whole app through AppManager or go to the add-card screen.
        if (WelcomeActivity.terminalType != null
                && WelcomeActivity.terminalType.equals("NAN")) {
            Common.showExitPluginDialog(this,
                    SelectBankCardActivity.class.getSimpleName());
        } else {
            Common.showTwoButtonsDialog(
                    context,
                    context.getResources().getString(
                            R.string.ppplugin_if_giveup_app_or_bindcard_prompt),
                    context.getResources().getString(R.string.exit),
                    context.getResources().getString(
                            R.string.ppplugin_bindcard_add_prompt),
                    getResources().getColor(R.color.bg_red),
                    getResources().getColor(R.color.color_blue_light_3295E8),
                    Gravity.CENTER, 30, false, new HandleDialogData() {
                @Override
                public void handle() {
                    AppManager.getInstance().exitApp();
                }
            }, new HandleDialogData() {

                @Override
                public void handle() {
                    startAddCardActivity();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int viewId = v.getId();
        if (viewId == R.id.uptl_return) {
            handleBackAction();
        } else if (viewId == R.id.uptl_text_btn) {
            // Without VA real-name authentication a confirmation is shown first: "no" does
            // nothing, and "yes" still opens PaySettingActivity, just as the verified branch does.
            if (!Common.checkVARealNameAuth()) {
                Common.showTwoButtonsDialog(SelectBankCardActivity.this,
                        getResources().getString(
                                R.string.ppplugin_real_name_prompt),
                        getResources().getString(R.string.ppplugin_no_prompt),
                        getResources()
                                .getString(R.string.ppplugin_yes_prompt),
                        Gravity.CENTER, 30, false, new HandleDialogData() {
                            @Override
                            public void handle() {
                            }
                        }, new HandleDialogData() {

                            @Override
                            public void handle() {
                                Intent settingIntent = new Intent(
                                        SelectBankCardActivity.this,
                                        PaySettingActivity.class);
                                startActivity(settingIntent);
                            }
                        });
            } else {
                intent = new Intent(SelectBankCardActivity.this,
                        PaySettingActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.bindCard_item_layout_root) {
            // An unverified user is sent to AddCardActivity in "registerOrRealName" mode with the
            // WelcomeActivity ids. A verified user goes through startAddCardActivity, which uses
            // the ids passed to this page.
            if (!Common.checkVARealNameAuth()) {
                intent = new Intent(SelectBankCardActivity.this,
                        AddCardActivity.class);
                intent.putExtra("pageFrom", "registerOrRealName");
                intent.putExtra("mobile", WelcomeActivity.mobile);
                intent.putExtra("merchantId", WelcomeActivity.merchantId);
                intent.putExtra("merchantUserId", WelcomeActivity.merchantUserId);
                if (Common.checkVAActive()) {
                    intent.putExtra("statusCode", "0005");// 已开通VA但未实名认证
                } else {
                    intent.putExtra("statusCode", "0004");// 未开通VA,未实名认证
                }
                startActivity(intent);
            } else {
                startAddCardActivity();
            }
        } else if (viewId == R.id.ppplugin_update_cardlist) {
            // Opens the password screen without the forgot-password button. Its result comes back
            // to onActivityResult with request code 1 and starts a seeded queryBindCardList.
            unbindPending = false;
            Intent intent1 = new Intent(SelectBankCardActivity.this,
                    ActivityInputPayPassword.class);
            intent1.putExtra("pageFrom",
                    SelectBankCardActivity.class.getSimpleName());
            intent1.putExtra("display_forget_password_button", false);
            startActivityForResult(intent1, 1);
        } else if (viewId == R.id.posplugin_forget_pwd_prompt) {
            intent = new Intent(SelectBankCardActivity.this,
                    AddCardActivity.class);
            intent.putExtra("pageFrom", "forgetPwd");
            startActivity(intent);
        }
    }

    /**
     * Opens AddCardActivity in "bindCard" mode with the mobile and merchant ids this page received
     * in its extras, not the WelcomeActivity values.
     */
    private void startAddCardActivity() {
        Intent intent = new Intent(SelectBankCardActivity.this,
                AddCardActivity.class);
        intent.putExtra("pageFrom", "bindCard");
        intent.putExtra("mobile", mobile);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("merchantUserId", merchantUserId);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(payMode.equals("1") && !pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            UserPayItemInfo item = bindCardList.get(position);
            String mIdFromA = WelcomeActivity.merchantId == null ? "" : WelcomeActivity.merchantId.trim();
            String mIdFromB = item.paymentMedium == null ? "" : item.paymentMedium.trim();
            // In mode 1 outside DialogPayActivity, a medium-9 row tapped with the merchant id
            // equal to that literal, and without ID-card real-name authentication, shows a dialog
            // whose first button exits the plugin; the selection is dropped.
            if (!TextUtils.isEmpty(mIdFromA) && mIdFromA.equals("000000000000000") &&
                    (!TextUtils.isEmpty(mIdFromB) && "9".equals(mIdFromB)) && (! Common.checkIdCardRealNameAuth())) {

                Common.showTwoButtonsDialog(SelectBankCardActivity.this,
                        getResources().getString(R.string.ppplugin_qmf_idcard_realname_title),
                        getResources().getString(R.string.return_qmf),
                        getResources().getString(R.string.cancel),
                        Gravity.CENTER, 0, false, new HandleDialogData() {
                            @Override
                            public void handle() {
                                Common.exitPlugin(SelectBankCardActivity.this);
                            }
                        }, null);
                return;
            }
        }

        // Uses the session balance in UserBasicInfo. For example, a balance of "12.50" with an
        // amount of "20" gives compareTo -1, so the tap is ignored, and an empty balance is
        // ignored too. This matches the greyed-out row drawn by the adapter.
        if (payMode.equals("2")
                || (payMode.equals("5"))) {
            UserPayItemInfo item = bindCardList.get(position);
            if (!TextUtils.isEmpty(item.paymentMedium)
                    && item.paymentMedium.equals("9")) {
                if (Common.isNullOrEmpty(UserBasicInfo.ACCOUNTBALANCE)) {
                    return;
                }
                // 帐套余额小于标价金额时，禁用帐套
                if (new BigDecimal(UserBasicInfo.ACCOUNTBALANCE)
                        .compareTo(new BigDecimal(WelcomeActivity.amount)) == -1) {
                    return;
                }
            }
        }

        // 联网绑卡支付：校验帐套余额，帐套余额<=0时，禁用使用帐套
        if (payMode.equals("1")
                && Common.isNetworkConnected(SelectBankCardActivity.this, false)) {
            if (!TextUtils.isEmpty(UserBasicInfo.USRSYSID)) {
                if (!pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                    UserPayItemInfo item = bindCardList.get(position);
                    if (!TextUtils.isEmpty(item.paymentMedium)
                            && item.paymentMedium
                            .equals("9")) {
                        if (!Common.isNullOrEmpty(accountBalance)) {
                            if (!Common.isNullOrEmpty(accountBalance)) {
                                if (new BigDecimal(accountBalance)
                                        .compareTo(new BigDecimal("0")) == 1) {
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Built only after all the checks pass. In some modes this also saves or publishes the
        // default pay info, so a dropped tap changes nothing.
        defaultPayInfo = buildDefaultPayInfo(bindCardList.get(position));
        // A DialogInputPwdActivity caller gets the card back as a result; bankCode is included
        // here but not in the back-key result.
        if (pageFrom.equals(DialogInputPwdActivity.class.getSimpleName())) {
            Intent result = new Intent();
            result.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
            if ("9".equals(defaultPayInfo.paymentMedium)) {
                result.putExtra("accBalance", accountBalance);
            }
            result.putExtra("cardNum", defaultPayInfo.cardNum);
            result.putExtra("cardType", defaultPayInfo.cardType);
            result.putExtra("bankName", defaultPayInfo.bankName);
            result.putExtra("bankCode", defaultPayInfo.bankCode);

            setResult(Activity.RESULT_OK, result);
        } else if (Common.isNetworkConnected(SelectBankCardActivity.this, false)
                && !pageFrom.equals(DialogPayActivity.class.getSimpleName())
                && !pageFrom.equals(DialogQuickPayActivity.class.getSimpleName())
                && cardListStatus == 0) {
            selectedCardNum = defaultPayInfo.cardNum;
            paymentMedium = defaultPayInfo.paymentMedium;

            unbindPending = false;
            Intent intent = new Intent(this, DialogInputPwdActivity.class);
            intent.putExtra("pageFrom", SelectBankCardActivity.class.getSimpleName());
            intent.putExtra("accBalance", UserBasicInfo.ACCOUNTBALANCE);
            intent.putExtra("paymentMedium", defaultPayInfo.paymentMedium);
            intent.putExtra("cardNum", defaultPayInfo.cardNum);
            intent.putExtra("mobile", defaultPayInfo.mobile);
            intent.putExtra("bankName", defaultPayInfo.bankName);
            intent.putExtra("cardType", defaultPayInfo.cardType);
            startActivity(intent);
        } else {

            // A medium "8" card with bank code "9902" picked from quick pay opens
            // ActivitySelectInstall and keeps this page. trim needs both fields non-null.
            if (defaultPayInfo.paymentMedium.trim().equals("8")
                    && defaultPayInfo.bankCode.trim().equals("9902") && pageFrom.equals(DialogQuickPayActivity.class.getSimpleName())) {
                Intent in = new Intent(getApplicationContext(), ActivitySelectInstall.class);
                in.putExtra("merchantId", merchantId);
                startActivity(in);
                return;
            }
            // Holds cardListStatus under the name cardNum, hiding the field of that name inside
            // this block; the check below reads the status, not a card number.
            int cardNum = cardListStatus;
            // Because of how the conditions group, mode 2 always relaunches quick pay, while mode
            // 5 does so only when the caller is DialogQuickPayActivity. reOrderFlag "1" is added
            // here but not on the back-key path.
            if (payMode.equals("2")
                    || (payMode.equals("5")
                    && pageFrom.equals(DialogQuickPayActivity.class.getSimpleName()))) {
                Intent intent = new Intent(this, DialogQuickPayActivity.class);
                Bundle quickpay_extras = new Bundle();
                quickpay_extras.putString("amount", WelcomeActivity.amount);
                quickpay_extras.putString("merchantId", WelcomeActivity.merchantId);
                quickpay_extras.putString("merOrderId", WelcomeActivity.merOrderId);
                quickpay_extras.putString("merchantUserId",
                        WelcomeActivity.merchantUserId);
                quickpay_extras.putString("notifyUrl", WelcomeActivity.notifyUrl);
                quickpay_extras.putString("sign", WelcomeActivity.sign);
                quickpay_extras.putString("orderId", orderId);
                quickpay_extras.putString("reOrderFlag", "1");
                intent.putExtra("extra_args", quickpay_extras);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                // 仅关闭当前页面
            } else {
                Intent intent = new Intent();
                // When the list did not load (status 1), a status-machine value is added, built
                // from PayStatusCode 20 on devices that support HCE and 18 on others.
                if (cardNum == 1) {
                    PayStatusCode cardStatus;
                    if (Common.isSupportHCE(getApplicationContext())) {
                        cardStatus = new PayStatusCode(20);
                    } else {
                        cardStatus = new PayStatusCode(18);
                    }
                    intent.putExtra("statusMachineValue", cardStatus.getValue());
                }
                intent.putExtra("DefaultPayInfo", defaultPayInfo);
                intent.putExtra("pageFrom",
                        SelectBankCardActivity.class.getSimpleName());
                intent.putExtra("cardNum", selectedCardNum);
                intent.setClass(this, DisplayViewPayActivity.class);
                startActivity(intent);
                return;
            }

        }
        this.finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            return true;
        }

        if (featureConfig != null && !Common.isNullOrEmpty(featureConfig.unBindCard) && "0".equals(featureConfig.unBindCard)) {
            return true;
        }

        // The footer row is excluded by comparing views, and a non-empty list is required, since
        // the position indexes bindCardList.
        if (footerView != view && position >= 0 && (bindCardList != null && bindCardList
                .size() > 0)) {
            unbindPending = true;
            // selectedCard is stored before the medium check, so a long press on the medium-9
            // entry still replaces it even though no dialog appears.
            selectedCard = bindCardList.get(position);

            if (!TextUtils.isEmpty(selectedCard.paymentMedium)
                    && selectedCard.paymentMedium.equals("9")) {
                return true;
            }
            Common.showTwoButtonsDialog(
                    SelectBankCardActivity.this,
                    getResources().getString(R.string.ppplugin_remove_bindcard_prompt),
                    getResources().getString(R.string.confirm),
                    getResources().getString(R.string.cancel),
                    getResources().getColor(R.color.color_blue_light_3295E8),
                    getResources().getColor(R.color.color_blue_light_3295E8),
                    Gravity.CENTER, 60, false, new HandleDialogData() {
                        @Override
                        public void handle() {
                            // Confirming opens the password screen in unbind mode with request
                            // code 0, and onActivityResult then unbinds selectedCard.
                            Intent intent1 = new Intent(
                                    SelectBankCardActivity.this,
                                    ActivityInputPayPassword.class);
                            intent1.putExtra("pageFrom",
                                    SelectBankCardActivity.class
                                            .getSimpleName());
                            intent1.putExtra("keyUnbindCard", true);
                            startActivityForResult(intent1, 0);
                        }
                    }, new HandleDialogData() {

                        @Override
                        public void handle() {
                        }
                    });
        }
        return true;
    }

    /**
     * Sends the unbind request with the password cipher. When an agent merchant id exists it fills
     * both agentMID and merchantId; otherwise the plain merchant id is used. The identity source
     * follows the DialogPayActivity rule used elsewhere.
     */
    private void requestRemoveCardAndUpdate(String keyId,
                                            String acctCipher, UserPayItemInfo item) {
        RemoveBindCardAndUpdateAction.Request req = new RemoveBindCardAndUpdateAction.Request();
        req.msgType = "71000680";
        req.keyId = keyId;
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            req.accountNo = Common.getUniqueUserInfo(getApplicationContext(),
                    "accountNo");
            req.customerId = Common.getUniqueUserInfo(getApplicationContext(),
                    "usrsysid");
        } else {
            req.customerId = UserBasicInfo.USRSYSID;
            req.accountNo = UserBasicInfo.ACCOUNTNO;
        }
        req.bankCode = item.bankCode;
        req.bankCardNo = item.cardNum;
        req.acctCipher = acctCipher;
        req.mode = payMode;
        if (!Common.isNullOrEmpty(WelcomeActivity.agentMerchantId)) {
            req.agentMID = WelcomeActivity.agentMerchantId;
            req.merchantId = WelcomeActivity.agentMerchantId;
        } else if (!Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            req.merchantId = WelcomeActivity.merchantId;
        }
        if (!Common.isNullOrEmpty(
                WelcomeActivity.merchantUserId)) {
            req.merchantUserId = WelcomeActivity.merchantUserId;
        }
        NetManager.sendWithDialog(SelectBankCardActivity.this, req,
                NetManager.TIMEOUT.SLOW,
                RemoveBindCardAndUpdateAction.Response.class,
                new NetCallback() {

                    @Override
                    public void onError(Context context, String errorCode,
                                        String errorInfo,
                                        BaseResponse response) {
                        DialogUtil.showToast(context, errorInfo);
                        Toast.makeText(getApplicationContext(), errorInfo,
                                Toast.LENGTH_SHORT).show();
                        // After an error the password screen opens again after 500 ms with request
                        // code 0, so the user can retry unbinding the same selectedCard.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent(
                                        SelectBankCardActivity.this,
                                        ActivityInputPayPassword.class);
                                intent1.putExtra("pageFrom",
                                        SelectBankCardActivity.class
                                                .getSimpleName());
                                intent1.putExtra("keyUnbindCard", true);
                                startActivityForResult(intent1, 0);
                            }
                        }, 500);
                    }

                    @Override
                    public void onSuccess(Context context,
                                          BaseResponse baseResponse) {
                        RemoveBindCardAndUpdateAction.Response response = (RemoveBindCardAndUpdateAction.Response) baseResponse;
                        // A "0000" reply with a non-empty detail list refreshes the balance and
                        // the card data. An empty list only sets status 1, but the success toast
                        // is still shown; any other code shows errInfo and returns before that
                        // toast.
                        if (!TextUtils.isEmpty(response.errCode)
                                && response.errCode.equals("0000")) {
                            ArrayList<SeedItemInfo> listCard = response.paymentMediaDetail;
                            if (listCard != null && listCard.size() > 0) {
                                accountBalance = Common
                                        .getAcctBalanceFromCardList(listCard);
                                if (!Common.isNullOrEmpty(accountBalance)) {
                                    UserBasicInfo.ACCOUNTBALANCE = accountBalance;
                                }
                                UserInfo userinfo = new UserInfo();
                                if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                                    userinfo.accountNo = Common.getUniqueUserInfo(
                                            getApplicationContext(),
                                            "accountNo");
                                    userinfo.usrsysid = Common.getUniqueUserInfo(
                                            getApplicationContext(),
                                            "usrsysid");

                                } else {
                                    userinfo.accountNo = UserBasicInfo.ACCOUNTNO;
                                    userinfo.usrsysid = UserBasicInfo.USRSYSID;
                                }
                                userinfo.realName = UserBasicInfo.REALNAME;
                                userinfo.mobile = UserBasicInfo.MOBILE;
                                // Modes 2 and 5 replace the inherited quickPayCardList that
                                // refreshCardList reads, and redraw at once from the reply.
                                if (payMode
                                        .equals("2")
                                        || payMode
                                        .equals("5")) {
                                    // 更新快捷卡集合
                                    quickPayCardList = listCard;
                                    updateCardListView();
                                } else {
                                    // In other modes seeds are saved only outside session mode or
                                    // from DialogPayActivity, and only when the first entry has a
                                    // seed. The list is then fetched again through
                                    // requestRandomKey instead of being drawn from this reply.
                                    if (!sessionMode
                                            || pageFrom
                                            .equals(DialogPayActivity.class
                                                    .getSimpleName())) {
                                        if (!TextUtils
                                                .isEmpty(listCard.get(0).seed)) { // seed不为空时更新本地卡seed
                                            Common.saveBindSeedCardInfo(
                                                    SelectBankCardActivity.this,
                                                    userinfo, listCard,
                                                    response.defaultPayCard);
                                        }
                                    }
                                    // 联网情况下：请求RandomKey,在其回调函中请求更新列表
                                    requestRandomKey();
                                    cardListStatus = 0;
                                }
                            } else {
                                cardListStatus = 1;
                            }
                        } else {
                            DialogUtil
                                    .showToast(context, response.errInfo);
                            return;
                        }

                        DialogUtil
                                .showToast(
                                        context,
                                        context.getResources()
                                                .getString(
                                                        R.string.ppplugin_remove_bindcard_ok));
                    }
                });
    }

    /**
     * Has no message handling and is used only for postDelayed. It is created while the activity
     * is built, so posted work runs on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * With tempseed true the request carries keyData as acctCipher and asks for seeds, and no card
     * filter is sent; with false the WelcomeActivity card filter is sent when present. The amount
     * is sent only in modes 2 and 5. Errors, timeouts, empty lists and non-"0000" replies all set
     * cardListStatus to 1.
     */
    private void queryBindCardList(String keyId, Boolean tempseed) {
        GetBindBankCardListAction.Request req = new GetBindBankCardListAction.Request();
        req.msgType = "71000683";
        req.mode = payMode;
        req.keyId = keyId;
        if (pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
            req.accountNo = Common.getUniqueUserInfo(getApplicationContext(),
                    "accountNo");
            req.customerId = Common.getUniqueUserInfo(getApplicationContext(),
                    "usrsysid");
        } else {
            req.customerId = UserBasicInfo.USRSYSID;
            req.accountNo = UserBasicInfo.ACCOUNTNO;
        }
        if (!Common.isNullOrEmpty(WelcomeActivity.merchantId)) {
            req.merchantId = WelcomeActivity.merchantId;
        }
        if (payMode.equals("2")
                || payMode.equals("5")) {
            req.amount = WelcomeActivity.amount;
        }
        if (tempseed) {
            req.acctCipher = keyData;
            req.isNeedSeed = "1";
        } else {
            if (!Common.isNullOrEmpty(WelcomeActivity.cardFilter)) {
                req.filter = WelcomeActivity.cardFilter;
            }
        }
        NetManager
                .sendWithDialog(
                        SelectBankCardActivity.this,
                        req,
                        NetManager.TIMEOUT.SLOW,
                        GetBindBankCardListAction.Response.class,
                        new NetCallback() {
                            @Override
                            public void onError(
                                    Context context,
                                    String errorCode,
                                    String errorInfo,
                                    BaseResponse response) {
                                // Keeps the default error handling from NetCallback, then marks
                                // the list as not loaded so onItemClick skips the online password
                                // branch.
                                super.onError(context, errorCode, errorInfo,
                                        response);
                                cardListStatus = 1;
                            }

                            @Override
                            public void onSuccess(Context context,
                                                  BaseResponse baseResponse) {
                                GetBindBankCardListAction.Response response = (GetBindBankCardListAction.Response) baseResponse;
                                if (!TextUtils.isEmpty(response.errCode)
                                        && response.errCode.equals("0000")) {
                                    ArrayList<SeedItemInfo> listCard = response.paymentMediaDetail;
                                    // An empty list keeps the cards already shown and does not
                                    // redraw.
                                    if (listCard != null && listCard.size() > 0) {
                                        accountBalance = Common
                                                .getAcctBalanceFromCardList(listCard);
                                        if (!Common
                                                .isNullOrEmpty(accountBalance)) {
                                            UserBasicInfo.ACCOUNTBALANCE = accountBalance;
                                        }
                                        UserInfo userinfo = new UserInfo();
                                        if (pageFrom
                                                .equals(DialogPayActivity.class
                                                        .getSimpleName())) {
                                            userinfo.accountNo = Common
                                                    .getUniqueUserInfo(
                                                            getApplicationContext(),
                                                            "accountNo");
                                            userinfo.usrsysid = Common
                                                    .getUniqueUserInfo(
                                                            getApplicationContext(),
                                                            "usrsysid");

                                        } else {
                                            userinfo.accountNo = UserBasicInfo.ACCOUNTNO;
                                            userinfo.usrsysid = UserBasicInfo.USRSYSID;
                                        }
                                        userinfo.realName = UserBasicInfo.REALNAME;
                                        userinfo.mobile = UserBasicInfo.MOBILE;
                                        // Quick-pay modes replace the static quick-pay list and
                                        // leave cardListStatus as it was, unlike the other modes,
                                        // which set it to 0.
                                        if (payMode
                                                .equals("2")
                                                || payMode.equals("5")) {
                                            // 更新快捷卡集合
                                            BasicActivity.quickPayCardList = listCard;
                                        } else {
                                            // A seeded query saves the seeds locally and leaves
                                            // BasicActivity.bindCardList untouched. An unseeded query
                                            // replaces the session's temporary list, which
                                            // refreshCardList reads next.
                                            if (tempseed) {
                                                // Seeds are written to the device only outside
                                                // session mode or from DialogPayActivity, and only
                                                // when the first entry carries a seed.
                                                if (!sessionMode
                                                        || pageFrom
                                                        .equals(DialogPayActivity.class
                                                                .getSimpleName())) {
                                                    if (!TextUtils
                                                            .isEmpty(listCard
                                                                    .get(0).seed)) { // seed不为空时更新本地卡seed
                                                        Common.saveBindSeedCardInfo(
                                                                SelectBankCardActivity.this,
                                                                userinfo, listCard,
                                                                response.defaultPayCard);
                                                    }
                                                }
                                            } else {
                                                // 更新会话中临时卡列表
                                                BasicActivity.bindCardList = listCard;
                                            }
                                            cardListStatus = 0;
                                        }
                                        // Redraws from the updated statics; from DialogPayActivity
                                        // this sets the status back to 1.
                                        updateCardListView();
                                    } else {
                                        cardListStatus = 1;
                                        // 联机过程中没有查询到绑卡列表时，暂不提示
                                    }
                                } else {
                                    cardListStatus = 1;
                                    DialogUtil
                                            .showToast(context, response.errInfo);
                                }
                            }

                            @Override
                            public void onTimeout(Context context) {
                                super.onTimeout(context);
                                cardListStatus = 1;
                            }

                        });
    }

    /**
     * Adapter over the list given at construction; it keeps that reference rather than copying,
     * and updateCardListView replaces it on every redraw. salesInfoMap maps card numbers to
     * discounts and stays null until sales info arrives.
     */
    final class CardListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<UserPayItemInfo> cardList;
        private HashMap<String, SalesInfoForQuickPayItem> salesInfoMap;

        public void setSalesInfo(
                HashMap<String, SalesInfoForQuickPayItem> setMap) {
            // An empty map sets the discounts to null without notifying the list, so rows change
            // only when they are next drawn; a non-empty map redraws at once.
            if (setMap.isEmpty()) {
                salesInfoMap = null;
            } else {
                salesInfoMap = setMap;
                notifyDataSetChanged();
            }

        }

        CardListAdapter(Context context, ArrayList<UserPayItemInfo> bindCardList) {
            this.context = context;
            cardList = bindCardList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows instead of an error.
            if (cardList != null && cardList.size() > 0) {
                return cardList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CardViewHolder cardViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bindcard_item, null);
                cardViewHolder = new CardViewHolder();
                cardViewHolder.bankLogo = (ImageView) convertView
                        .findViewById(R.id.bindCard_banklogo);
                cardViewHolder.nameText = (TextView) convertView
                        .findViewById(R.id.bindCard_name_and_cardtype_tv);
                cardViewHolder.tailText = (TextView) convertView
                        .findViewById(R.id.bindCard_tail_text);
                cardViewHolder.balanceLayout = (LinearLayout) convertView
                        .findViewById(R.id.bindCard_balance_able_lay);
                cardViewHolder.balanceText = (TextView) convertView
                        .findViewById(R.id.bindCard_balance_able);
                cardViewHolder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.bindCard_item_arrow_img);
                cardViewHolder.couponText = (TextView) convertView
                        .findViewById(R.id.bindCard_coupon_tv);
                convertView.setTag(cardViewHolder);
            } else {
                cardViewHolder = (CardViewHolder) convertView.getTag();
            }
            String paymentMedium = cardList.get(position).paymentMedium;
            String cardType = cardList.get(position).cardType;

            // The name is passed through Common.getPreBankName with 4 here; medium-6 rows call it
            // again with 6.
            String bankName = Common.getPreBankName(
                    cardList.get(position).bankName, 4);
            String tail = "";

            // The medium-9 row gets the account-pay label and icon. How the balance is shown
            // depends on the mode, and the greyed states match the checks that make onItemClick
            // ignore a tap.
            if (!TextUtils.isEmpty(paymentMedium)
                    && paymentMedium.equals("9")) {
                cardViewHolder.bankLogo.setVisibility(View.VISIBLE);
                cardViewHolder.bankLogo.setImageResource(R.drawable.qmf_icon);
                cardViewHolder.nameText.setText(context.getResources().getString(
                        R.string.ppplugin_accountpay_prompt));
                // In quick-pay modes, or when the caller is quick pay, the balance is compared
                // with the order amount. For example, balance "12.5" against amount "20" gives -1,
                // so the row is greyed and the balance notice is shown.
                if (payMode.equals("2")
                        || payMode.equals("5")
                        || pageFrom.equals(DialogQuickPayActivity.class.getSimpleName())) {
                    if (!Common.isNullOrEmpty(accountBalance)) {
                        tail = "(¥" + Common.moneyTran(accountBalance, 1) + ")";
                        cardViewHolder.tailText.setText(tail);
                        if (new BigDecimal(accountBalance)
                                .compareTo(new BigDecimal(WelcomeActivity.amount)) == -1) {
                            // 余额小于订单金额时置灰并显示提示
                            cardViewHolder.nameText.setTextColor(getResources()
                                    .getColor(R.color.gray));
                            cardViewHolder.tailText.setTextColor(getResources()
                                    .getColor(R.color.gray));
                            cardViewHolder.balanceLayout.setVisibility(View.VISIBLE);
                        } else {
                            cardViewHolder
                                    .nameText
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.public_color_textcolor_gray_one));
                            cardViewHolder
                                    .tailText
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.public_color_textcolor_gray_one));
                            cardViewHolder.balanceLayout.setVisibility(View.GONE);
                        }
                        if (salesInfoMap != null
                                && salesInfoMap.containsKey(cardList.get(
                                position).cardNum)) {
                            String dis = Common.moneyTran(salesInfoMap.get(
                                    cardList.get(position).cardNum).discountAmt,
                                    1);
                            cardViewHolder.couponText.setText("优惠" + dis + "元");
                            cardViewHolder.couponText.setVisibility(View.VISIBLE);
                        } else {
                            cardViewHolder.couponText.setVisibility(View.GONE);
                        }
                    } else {
                        cardViewHolder.tailText.setText("");
                    }
                } else {
                    // In mode 1 the row is greyed unless the balance is above zero, so "0" is
                    // greyed and "0.01" is not.
                    if (!Common.isNullOrEmpty(accountBalance)
                            && payMode.equals("1")) {
                        tail = "(¥" + Common.moneyTran(accountBalance, 1) + ")";
                        cardViewHolder.tailText.setText(tail);
                        if (new BigDecimal(accountBalance)
                                .compareTo(new BigDecimal("0")) == 1) {
                            cardViewHolder
                                    .nameText
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.public_color_textcolor_gray_one));
                            cardViewHolder
                                    .tailText
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.public_color_textcolor_gray_one));
                            cardViewHolder.balanceLayout.setVisibility(View.GONE);
                        } else {
                            cardViewHolder.nameText.setTextColor(getResources()
                                    .getColor(R.color.gray));
                            cardViewHolder.tailText
                                    .setTextColor(getResources().getColor(
                                            R.color.gray));
                            cardViewHolder.balanceLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // In the remaining cases the balance is shown without greying, and from
                        // DialogPayActivity no balance is shown at all.
                        if (!pageFrom.equals(DialogPayActivity.class.getSimpleName())) {
                            if (!TextUtils.isEmpty(accountBalance)) {
                                tail = "(¥"
                                        + Common.moneyTran(accountBalance, 1)
                                        + ")";
                            }
                        }
                        cardViewHolder.tailText.setText(tail);
                    }
                }
            } else {
                // Non-9 rows start with the default text colour, because a recycled row may still
                // have grey text from a medium-9 row.
                cardViewHolder.nameText
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.public_color_textcolor_gray_one));
                cardViewHolder.tailText
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.public_color_textcolor_gray_one));
                if (!TextUtils.isEmpty(paymentMedium)
                        && paymentMedium.equals("7")) {
                    cardViewHolder.bankLogo.setVisibility(View.GONE);
                    cardViewHolder.balanceLayout.setVisibility(View.GONE);
                    String bank_tail = "";
                    if (!Common.isNullOrEmpty(Common
                            .getCardTail4Nums(cardList.get(position).cardNum))) {
                        bank_tail = "("
                                + Common.getCardTail4Nums(cardList
                                .get(position).cardNum) + ")";
                    }
                    cardViewHolder.nameText.setText(bankName + bank_tail);

                } else if (!TextUtils.isEmpty(paymentMedium)
                        && paymentMedium
                        .equals("8")) {
                    // 判断是否是全民花卡，只有全民花卡用的logo
                    String quanmh_str = "全民花";
                    if (bankName.indexOf(quanmh_str) != -1) {
                        cardViewHolder.bankLogo.setVisibility(View.VISIBLE);
                        cardViewHolder.bankLogo
                                .setImageResource(R.drawable.bankimg_quanminhua);
                    } else {
                        cardViewHolder.bankLogo.setVisibility(View.GONE);
                    }
                    cardViewHolder.balanceLayout.setVisibility(View.GONE);
                    cardViewHolder.nameText.setText(bankName);
                } else if (!TextUtils.isEmpty(paymentMedium)
                        && paymentMedium.equals("6")) {
                    // Medium "6" rows work like medium "7" but use a six-length name prefix.
                    cardViewHolder.bankLogo.setVisibility(View.GONE);
                    cardViewHolder.balanceLayout.setVisibility(View.GONE);
                    bankName = Common.getPreBankName(
                            cardList.get(position).bankName, 6);
                    String bank_tail = "";
                    if (!Common.isNullOrEmpty(Common
                            .getCardTail4Nums(cardList.get(position).cardNum))) {
                        bank_tail = "("
                                + Common.getCardTail4Nums(cardList
                                .get(position).cardNum) + ")";
                    }
                    cardViewHolder.nameText.setText(bankName + bank_tail);

                } else {
                    // Other cards get a logo chosen by bank name, or the default logo when the
                    // name is empty. cardType picks the credit or debit label ("1" or "c", "0" or
                    // "d") or the "全民花" text for "8"; cardType must not be null.
                    cardViewHolder.bankLogo.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bankName)) {
                        cardViewHolder.bankLogo
                                .setImageResource(R.drawable.bank_logo_default);
                    } else {
                        cardViewHolder.bankLogo
                                .setImageResource(Common.getBankImg(bankName));
                    }
                    cardViewHolder.balanceLayout.setVisibility(View.GONE);

                    String bank_tail = "";
                    if (!Common.isNullOrEmpty(Common
                            .getCardTail4Nums(cardList.get(position).cardNum))) {
                        bank_tail = "("
                                + Common.getCardTail4Nums(cardList
                                .get(position).cardNum) + ")";
                    }
                    if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {

                        cardViewHolder.nameText.setText(bankName
                                + context.getResources().getString(
                                R.string.ppplugin_add_card_supportcard_credit)
                                + bank_tail);
                    } else if (cardType.equals("0")
                            || cardType.equalsIgnoreCase("d")) {

                        cardViewHolder.nameText.setText(bankName
                                + context
                                .getResources()
                                .getString(
                                        R.string.ppplugin_add_card_supportcard_debit)
                                + bank_tail);
                    } else if (cardType.equals("8")) {
                        cardViewHolder.nameText.setText(bankName + "全民花" + bank_tail);
                    }
                    // Discounts are matched by the row's card number; rows without an entry hide
                    // the coupon text so recycled rows do not keep an old discount.
                    if (salesInfoMap != null
                            && salesInfoMap.containsKey(cardList.get(position).cardNum)) {
                        String dis = Common.moneyTran(salesInfoMap.get(
                                cardList.get(position).cardNum).discountAmt, 1);
                        cardViewHolder.couponText.setText("优惠" + dis + "元");
                        cardViewHolder.couponText.setVisibility(View.VISIBLE);
                    } else {
                        cardViewHolder.couponText.setVisibility(View.GONE);
                    }
                }
                // The tail text is cleared on every non-9 row, because the last four digits
                // already appear in nameText.
                cardViewHolder.tailText.setText("");

            }

            // Rows are highlighted against the activity's paymentMedium field, named in full
            // because the local paymentMedium hides it. A medium-9 row matches on medium alone;
            // other rows must also match the activity's cardNum.
            if (!TextUtils.isEmpty(paymentMedium)
                    && paymentMedium.equals(SelectBankCardActivity.this.paymentMedium)) {
                if (paymentMedium.equals("9")) {
                    cardViewHolder.arrowImage
                            .setImageResource(R.drawable.pos_zhifufangshi_choice);
                    cardViewHolder.arrowImage.setVisibility(View.VISIBLE);
                    cardViewHolder.nameText.setTextColor(getResources().getColor(
                            R.color.btn_text_red));
                    cardViewHolder.tailText.setTextColor(getResources().getColor(
                            R.color.btn_text_red));
                } else {
                    // cardNum here is the activity field, since the adapter declares none; a row
                    // with a null cardNum would throw.
                    if (cardList.get(position).cardNum.equals(cardNum)) {
                        cardViewHolder.arrowImage
                                .setImageResource(R.drawable.pos_zhifufangshi_choice);
                        cardViewHolder.arrowImage.setVisibility(View.VISIBLE);
                        cardViewHolder.nameText.setTextColor(getResources().getColor(
                                R.color.btn_text_red));
                    } else {
                        cardViewHolder.arrowImage.setVisibility(View.GONE);
                        cardViewHolder.nameText.setTextColor(getResources().getColor(
                                R.color.black_282626));
                    }
                }
            } else {
                // Rows of another medium lose the check mark and get the default colour, undoing a
                // highlight left on a recycled row.
                cardViewHolder.arrowImage.setVisibility(View.GONE);
                cardViewHolder.nameText.setTextColor(getResources().getColor(
                        R.color.black_282626));
                cardViewHolder.tailText.setTextColor(getResources().getColor(
                        R.color.black_282626));
            }

            return convertView;
        }
    }

    /**
     * Holds the views of one row, stored as the row's tag, so getView finds them on reuse without
     * calling findViewById again.
     */
    final class CardViewHolder {
        ImageView bankLogo;
        TextView nameText;
        TextView tailText;
        LinearLayout balanceLayout;
        TextView balanceText;
        ImageView arrowImage;
        TextView couponText;
    }
}
