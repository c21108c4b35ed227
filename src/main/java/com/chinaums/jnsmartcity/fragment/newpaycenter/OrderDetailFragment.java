/*
 * Drives the order-detail page of the pay center. It loads the order for the hosting
 * NewPayCenterActivity's orderId, fills that activity's shared fields (amount, merchant ids,
 * pay-type list, card list, selected card) and picks a default way to pay. After the order loads,
 * a chain of requests follows. Its shape depends on the "2" permission check and on whether the
 * pay types mark the order as dynamic: default pay mode, account balance, quick-pay card list and,
 * on the dynamic path only, marketing discounts. The balance and card-list callbacks serve several
 * paths, so queryBalanceFrom and queryCardListFrom tell each callback which step comes next.
 * updateUi renders the outcome, and tapping the pay-mode row builds the activity's data list and
 * switches to the select_pay_mode fragment.
 */
package com.chinaums.jnsmartcity.fragment.newpaycenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.payCenter.CardNumberPaymentActivity;
import com.chinaums.jnsmartcity.activity.payCenter.NewPayCenterActivity;
import com.chinaums.jnsmartcity.callback.BaseDialogCallBack;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.manager.PayCenterManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.model.TransactionInfo;
import com.chinaums.jnsmartcity.model.WrapperBindBankCard;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.DefaultPayModeAction;
import com.chinaums.jnsmartcity.net.action.GetOrderDetailAction;
import com.chinaums.jnsmartcity.net.action.MarketDiscountAction;
import com.chinaums.jnsmartcity.net.action.PayCenterSupportCardListAction;
import com.chinaums.jnsmartcity.net.action.balance.GetMyBalanceAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Results such as payAmount, payTypeList, bindCardList, selectedCard and defaultPayMode are
 * written into the hosting NewPayCenterActivity rather than kept here.
 */
public class OrderDetailFragment extends BasicFragment {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_origin_amount)
    TextView tvOriginAmount;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.rl_payMode)
    LinearLayout rlPayMode;
    @BindView(R.id.tv_default_paymode)
    TextView tvDefaultPayMode;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rl_market_discount_container)
    LinearLayout rlMarketDiscountContainer;
    /**
     * Discount entries from the marketing request, matched to cards by cardNo; null until that
     * request succeeds.
     */
    private List<MarketDiscountAction.MarketDiscountCardBean> marketDiscountCardBeanList;
    /**
     * Host activity, cast from mActivity in initView; attaching this fragment to any other
     * activity type throws ClassCastException there.
     */
    private NewPayCenterActivity mContext;

    private String businessType;
    private String cardType;
    private String merchantId;
    /**
     * Set only by the default-pay-mode request on the dynamic path. checkCardAvailable
     * dereferences it, and it is only reached after this request has succeeded.
     */
    private DefaultPayModeAction.DefaultPayModeResponse defaultPayModeResponse;
    /**
     * Default method code from that response; "01" is handled as the account balance, any other
     * value as a bound card.
     */
    private String dynamicDefaultPayMethod;
    private boolean isSupportAccount;
    /**
     * Whether accountBalance covers payAmount; updateDataWithDiscount recomputes it against the
     * discounted amount.
     */
    private boolean isBalanceEnough;
    private boolean isSupportCardPay;
    private boolean isSupportQuickPay;
    private boolean isSupportBoxPay;
    /**
     * Pseudo-card standing for the account balance; its bankCardNo is the account number, so
     * discount entries can be matched to it like a real card.
     */
    private BindBankCard balanceAsCard;
    /**
     * List item for the balance (itemType 1), built after a balance query and placed by
     * wrapCardList.
     */
    private WrapperBindBankCard accountBalanceItem;

    public static final int REQUESTCODE_BOXPAY = 102;
    public static final int REQUESTCODE_CARDPAY = 103;
    public static final int REQUEST_CODE_ADD_CARD = 104;
    /**
     * Set once skipToSelectPaymode has built mContext.data, so later taps on the pay-mode row open
     * the selection page without new requests.
     */
    private boolean dataPackaged;

    /**
     * Tells the card-list callback which step follows: 1 dynamic default-card check, 2 and 3 first
     * card as default, 4 discounts then selection page, 5 selection page.
     */
    private int queryCardListFrom;
    /**
     * Same for the balance callback: 1 is the normal-path default choice, while 2 to 4 build the
     * balance item and open the selection page.
     */
    private int queryBalanceFrom;


    @Override
    protected void initView(View view) {
        mContext = (NewPayCenterActivity) mActivity;
        tvOrderId.setText(mContext.orderId);
        balanceAsCard=new BindBankCard();
        balanceAsCard.bankCardNo=UserInfoManager.getInstance().getAccountNo();
        bindClick();
        sendOrderDetaiRequest();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-renders from the activity's selectedCard on every resume; a null card forces the
        // add-card state.
        updateUi(mContext.selectedCard==null);

    }

    /**
     * 请求订单详情
     */
    private void sendOrderDetaiRequest() {
        final GetOrderDetailAction.GetOrderDetailRequest request = new GetOrderDetailAction.GetOrderDetailRequest();
        request.orderId = mContext.orderId;

        ServerAPI.umsRequest(getContext(), request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Order matters: initPayMethod fills payTypeList, and initRelateParam reads it to
                // derive business and card types and to set isDynamic, which the branch below
                // reads.
                GetOrderDetailAction.GetOrderDetailResponse orderInfoResponse = response.fromJsonString(GetOrderDetailAction.GetOrderDetailResponse.class);

                initData(orderInfoResponse);
                initPayMethod(orderInfoResponse);
                initRelateParam();

                // Without permission "2" no balance or card lookup runs and the page stays in
                // add-card mode.
                if (UserInfoManager.getInstance().checkPermission("2")) {

                    if (mContext.isDynamic) { //动态收单
                        isSupportAccount = PayCenterManager.OrderQueryPayType.isSupportDynamicAccountPay(mContext.payTypeList);
                        isSupportQuickPay = PayCenterManager.OrderQueryPayType.isSupportDynamicQuickPay(mContext.payTypeList);
                        sendDefaultPayModeRequest();
                    } else {
                        isSupportAccount = PayCenterManager.OrderQueryPayType.isSupportNormalAccountPay(mContext.payTypeList);
                        isSupportQuickPay = PayCenterManager.OrderQueryPayType.isSupportNormalQuickPay(mContext.payTypeList);

                        // Normal path: the balance is tried first; cards are fetched here only
                        // when account pay is not supported.
                        if (isSupportAccount) {
                            sendAccountBalanceRequest();
                            // The callback reads queryBalanceFrom when the response arrives, so
                            // case 1 handles this result.
                            queryBalanceFrom = 1;
                        } else {
                            if (isSupportQuickPay) {
                                sendBindCardListRequest();
                                queryCardListFrom = 3;
                            } else {
                                updateUi(true);
                            }
                        }
                    }
                } else {
                    updateUi(true);
                }
            }

            @Override
            public void error(BaseResponse response, String code, String msg) {
                // A failed order lookup offers a single button, which closes the whole pay center.
                DialogUtil.showSingleButtonNoTitleDialog(mContext, getString(R.string.paycenter_query_order_tip), getString(R.string.coupon_dialog_btn_cancle), false, new BaseDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        mContext.finish();
                    }
                });
            }
        });

    }

    /**
     * 处理订单信息
     */
    private void initData(GetOrderDetailAction.GetOrderDetailResponse response) {
        merchantId = response.merchantId;
        mContext.agentMID = response.agentMID;
        // A billsMID already set on the activity wins over the order's value; the activity and
        // cardPayParam are updated together.
        if (TextUtils.isEmpty(mContext.billsMID)) {
            mContext.billsMID=response.billsMID;
            mContext.cardPayParam.billsMID =response.billsMID;
        }
        // Each result entry is a key/value pair; only merOrderId and orderamt are read. If a key
        // repeats, the last value wins.
        if (response.resultSet != null && response.resultSet.size() > 0) {
            for (GetOrderDetailAction.ResultSetBean set : response.resultSet) {
                if (set.key.equals("merOrderId")) {
                    mContext.merOrderId = set.value;
                }
                if (set.key.equals("orderamt")) {
                    //回传订单金额
                    mContext.payAmount = set.value;
                    // payAmount is the base for the balance check, the discount request and the
                    // amount labels.
                    mContext.cardPayParam.payAmount = mContext.payAmount;
                }
            }
        }

    }

    /**
     * 获取支付类型
     */
    private void initPayMethod(GetOrderDetailAction.GetOrderDetailResponse response) {

        if (!TextUtils.isEmpty(response.payMethod)) {
            // Pay methods arrive as one '|'-separated string, e.g. "A|B|C" gives [A, B, C]. A
            // value made only of separators, such as "|", splits to an empty array and takes the
            // else branch.
            String[] payMethods = response.payMethod.split("\\|");
            if (payMethods != null && payMethods.length > 0) {
                // The list is replaced, not merged, with the order's methods.
                mContext.payTypeList.clear();

                for (int i = 0; i < payMethods.length; i++) {
                    mContext.payTypeList.add(payMethods[i]);
                }

                if (!TextUtils.isEmpty(response.excludePayMethod)) {
                    String[] excludePayMethods = response.excludePayMethod.split("\\|");
                    if (excludePayMethods != null && excludePayMethods.length > 0) {
                        for (int i = 0; i < excludePayMethods.length; i++) {
                            // remove drops only the first equal entry, e.g. payMethod "A|A" with
                            // exclude "A" leaves [A].
                            if (mContext.payTypeList.contains(excludePayMethods[i])) {
                                mContext.payTypeList.remove(excludePayMethods[i]);
                            }
                        }
                    }
                }
            } else {
                transferBizPayType();
            }
        } else { //第三方生活缴费
            // With no payMethod, a third-party order converts the list already on the activity;
            // otherwise the list is left unchanged.
            if (mContext.isThirdPay) {
                transferBizPayType();
            }
        }
    }

    private void initRelateParam() {

        // Quick pay and card-number pay each get their own business and card type, both derived
        // from the same payTypeList.
        businessType = PayCenterManager.BusinessType.getQuickPayBusinessType(mContext.payTypeList);
        cardType = PayCenterManager.CardType.getCardType(businessType,mContext.payTypeList);
        mContext.cardPayBusinessType=PayCenterManager.BusinessType.getNoCardPayBusinessType(mContext.payTypeList);
        mContext.cardPayCardType=PayCenterManager.CardType.getCardType( mContext.cardPayBusinessType,mContext.payTypeList);

        // Both labels start with the undiscounted amount; updateUi replaces the pay amount when a
        // discount applies.
        tvPayAmount.setText(mContext.payAmount + getString(R.string.paycenter_unit_rmb));
        tvOriginAmount.setText(mContext.payAmount + getString(R.string.paycenter_unit_rmb));

        // isDynamic is decided here, after payTypeList is final, and steers the request chain in
        // sendOrderDetaiRequest.
        mContext.isDynamic = PayCenterManager.OrderQueryPayType.supportDynamicPay(mContext.payTypeList);

        isSupportBoxPay = PayCenterManager.OrderQueryPayType.isSupportBoxPay(mContext.payTypeList);
        mContext.cardPayParam.isDynamicCardPay=PayCenterManager.OrderQueryPayType.isSupportDynamicCardPay(mContext.payTypeList);
        // Card-number pay is offered for either the normal or the dynamic card-pay type;
        // wrapCardList adds its list item from this flag.
        isSupportCardPay=PayCenterManager.OrderQueryPayType.isSupportNormalCardPay(mContext.payTypeList)||mContext.cardPayParam.isDynamicCardPay;

    }

    /**
     * 获取动态默认支付方式
     */
    private void sendDefaultPayModeRequest() {
        DefaultPayModeAction.DefaultPayModeRequest defaultPayModeRequest=new DefaultPayModeAction.DefaultPayModeRequest();
        ServerAPI.umsRequest(getContext(), defaultPayModeRequest, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                defaultPayModeResponse=response.fromJsonString(DefaultPayModeAction.DefaultPayModeResponse.class);

                if (!defaultPayModeResponse.hasError()) {
                    dynamicDefaultPayMethod=defaultPayModeResponse.payMethod;
                    // A default of "01" means the balance: it is checked against the undiscounted
                    // amount and, when enough, selected without loading cards.
                    if("01".equals(dynamicDefaultPayMethod)){
                        checkIsBalanceEnoughWithoutDiscount(Common.moneyTran(defaultPayModeResponse.acctBalance, 1));
                        // The balance item is itemType 1; its third argument is 0 when the balance
                        // covers the amount and 1 when not.
                        accountBalanceItem=new WrapperBindBankCard(balanceAsCard,1,isBalanceEnough?0:1);

                        if(isBalanceEnough){
                            mContext.selectedCard=accountBalanceItem;
                            mContext.defaultPayMode=getString(R.string.paycenter_account_balance);
                            updateUi(false);
                            // Discounts are fetched once the default is known, so updateUi can
                            // show the discounted amount; the return skips the card-list request.
                            sendMarketDiscountRequest();
                            return;
                        }
                        // When the balance falls short, the default card is looked up in the card
                        // list instead, through case 1.
                        sendBindCardListRequest();
                        queryCardListFrom=1;
                    }else {
                        //获取默认卡
                        sendBindCardListRequest();
                        queryCardListFrom=1;
                    }
                } else {
                    showToast(defaultPayModeResponse.errInfo);

                    updateUi(true);
                }
            }
        });
    }

    /**
     * 查询账户余额
     */
    private void sendAccountBalanceRequest() {
        GetMyBalanceAction.GetBalanceRequest getBalanceRequest=new GetMyBalanceAction.GetBalanceRequest();
        ServerAPI.umsRequest(getContext(), getBalanceRequest, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                GetMyBalanceAction.GetBalanceResponse getBalanceResponse=response.fromJsonString(GetMyBalanceAction.GetBalanceResponse.class);
                if (!getBalanceResponse.hasError()) {
                    // The balance is converted with moneyTran mode 1 and stored on the activity
                    // before the switch, so every case sees the updated isBalanceEnough.
                    checkIsBalanceEnoughWithoutDiscount(Common.moneyTran(getBalanceResponse.acctBalance, 1));

                    switch (queryBalanceFrom){
                        case 1:
                            // Case 1 makes the normal-path default choice: the balance if it
                            // covers payAmount, otherwise the first quick-pay card, otherwise
                            // add-card mode.
                            accountBalanceItem=new WrapperBindBankCard(balanceAsCard,1,isBalanceEnough?0:1);
                            if(isBalanceEnough){
                                mContext.defaultPayMode=getString(R.string.paycenter_account_balance);
                                mContext.selectedCard=accountBalanceItem;
                                updateUi(false);
                            }else {
                                //查询绑卡
                                if(isSupportQuickPay){
                                    sendBindCardListRequest();
                                    queryCardListFrom=2;
                                }  else{
                                    updateUi(true);
                                }
                            }
                            break;

                        // Cases 2 and 3 come from taps on the pay-mode row and go straight to the
                        // selection page once the balance item is built.
                        case 2:

                            accountBalanceItem=new WrapperBindBankCard(balanceAsCard,1,isBalanceEnough?0:1);
                            skipToSelectPaymode();
                            break;

                        case 3:
                            accountBalanceItem=new WrapperBindBankCard(balanceAsCard,1,isBalanceEnough?0:1);
                            skipToSelectPaymode();
                            break;

                        case 4:
                            // Case 4 is reached when account pay is not supported; the item is
                            // built with a third argument of 2 whatever the balance.
                            accountBalanceItem=new WrapperBindBankCard(balanceAsCard,1,2);
                            skipToSelectPaymode();
                            break;
                    }
                } else {
                    showToast(getBalanceResponse.errInfo);
                }
            }

            @Override
            public void error(BaseResponse response, String code, String msg) {
                // On failure only the balance label is hidden; no other request follows.
                tvAccountBalance.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询支持的快捷卡列表
     */
    private void sendBindCardListRequest() {
       PayCenterSupportCardListAction.PayCenterSupportCardListRequest payCenterSupportCardListRequest=new PayCenterSupportCardListAction.PayCenterSupportCardListRequest();
        // The request carries the quick-pay business and card type derived in initRelateParam.
        payCenterSupportCardListRequest.businessType=businessType;
        payCenterSupportCardListRequest.cardType=cardType;
        ServerAPI.umsRequest(getContext(), payCenterSupportCardListRequest, true, new RequestCallback() {
            public void onSuccess(BaseResponse response) {
                PayCenterSupportCardListAction.PayCenterSupportCardListResponse payCenterSupportCardListResponse=response.fromJsonString(PayCenterSupportCardListAction.PayCenterSupportCardListResponse.class);
                if (!payCenterSupportCardListResponse.hasError()) {
                    // The activity's card list is replaced before the switch, so every case and a
                    // later wrapCardList see this response.
                    mContext.bindCardList=payCenterSupportCardListResponse.bindCardDetail;
                    switch (queryCardListFrom){
                        // Case 1, dynamic path: the default card from the default-pay-mode
                        // response wins if it is bound, else the first card. Discounts are
                        // requested either way; an empty list keeps add-card mode, because
                        // updateUi needs a selected card.
                        case 1:
                            //检测默认卡是否可用,设置界面
                            if(checkCardAvailable(defaultPayModeResponse)){
                                updateUi(false);
                            }else {
                                setFirstCardAsDefaultPayMode();
                            }
                            sendMarketDiscountRequest();
                            break;

                        case 2:
                            //设置默认支付方式
                            setFirstCardAsDefaultPayMode();
                            break;

                        case 3:
                            setFirstCardAsDefaultPayMode();
                            break;

                        // Case 4: the balance was the default, so card discounts are applied now
                        // that cards are loaded, before the list is built.
                        case 4://余额充足拉起选择支付方式
                            updateDataWithDiscount();

                            skipToSelectPaymode();
                            break;
                        case 5://余额充足拉起选择支付方式
                            skipToSelectPaymode();
                            break;
                    }
                } else {
                    showToast(payCenterSupportCardListResponse.errInfo);
                }
            }
            public void error(BaseResponse response, String code, String msg) {
                // A failed card query leaves the page in add-card mode.
                updateUi(true);
            }
        });
    }

    /**
     * 营销计算
     */
    private void sendMarketDiscountRequest() {
        MarketDiscountAction.MarketDiscountRequest marketDiscountRequest=new MarketDiscountAction.MarketDiscountRequest();
        marketDiscountRequest.agentMID = mContext.agentMID;
        marketDiscountRequest.businessType=businessType;
        marketDiscountRequest.cardType=cardType;
        marketDiscountRequest.merchantId = merchantId;
        marketDiscountRequest.accountNo =UserInfoManager.getInstance().getAccountNo();
        // The amount goes out through moneyTran mode 0, while amounts read from responses use mode
        // 1.
        marketDiscountRequest.amount = Common.moneyTran(mContext.payAmount,0);

        ServerAPI.umsRequest(getContext(), marketDiscountRequest, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                MarketDiscountAction.MarketDiscountResponse marketDiscountResponse = response.fromJsonString(MarketDiscountAction.MarketDiscountResponse.class);
                if (!marketDiscountResponse.hasError()) {
                    // Replaces any earlier list, so the discounts reflect the latest response.
                    marketDiscountCardBeanList = marketDiscountResponse.rstList;
                    updateDataWithDiscount();
                    // checkCardAvailable reassigns selectedCard when the default card is in the
                    // list. The page is refreshed in every case so the discount is shown.
                    checkCardAvailable(defaultPayModeResponse);
                    updateUi(false);
                }else {
                    LogUtils.e("营销立减 261"+marketDiscountResponse.errInfo);
                }
            }
        });
    }

    /**
     * 计算包含营销折扣的支付金额
     */
    private void updateDataWithDiscount() {
        //更新totalbalance的折扣
        if(!Common.isEmptyList(marketDiscountCardBeanList)){
            for (MarketDiscountAction.MarketDiscountCardBean cardBean : marketDiscountCardBeanList) {
                if (cardBean.cardNo.equals(balanceAsCard.bankCardNo)) {
                    balanceAsCard.discountAmt= Common.moneyTran(cardBean.discountAmt, 1);
                    balanceAsCard.payAmt= Common.moneyTran(cardBean.payAmt, 1);

                    if(!Common.isNullOrEmpty(mContext.accountBalance)){
                        isBalanceEnough= Double.parseDouble(mContext.accountBalance)>=Double.parseDouble(balanceAsCard.payAmt);
                    }

                    break;
                }
            }
        }

        // Bound cards are only updated when both lists have entries.
        if (Common.isEmptyList(marketDiscountCardBeanList)||Common.isEmptyList(mContext.bindCardList)) {
            return;
        }

        // Each discount entry is applied to the first bound card with the same number; cards
        // without an entry keep their earlier discount fields.
        for (MarketDiscountAction.MarketDiscountCardBean cardBean : marketDiscountCardBeanList) {
            for (BindBankCard card : mContext.bindCardList) {
                if (cardBean.cardNo.equals(card.bankCardNo)) {
                    card.discountAmt = Common.moneyTran(cardBean.discountAmt, 1);
                    card.payAmt = Common.moneyTran(cardBean.payAmt, 1);

                    break;
                }
            }
        }
    }

    /**
     * 余额是否充足
     */
    private boolean checkIsBalanceEnoughWithoutDiscount(String moneyTran) {
        mContext.accountBalance = moneyTran;
        // A balance equal to the amount counts as enough. Both strings must parse as numbers.
        // Double.parseDouble throws on null or non-numeric text.
        isBalanceEnough = Double.parseDouble(mContext.accountBalance) >= Double.parseDouble(mContext.payAmount);
        return isBalanceEnough;
    }

    /**
     * 第三方收单转换成中间支付方式
     */
    private void transferBizPayType() {
        // The converted codes replace the list's contents; clearing payMODE afterwards leaves
        // payTypeList intact, because addAll copied the elements.
        List<String> payMODE = PayCenterManager.OrderQueryPayType.transferBizPayTypeToOrderPayType(mContext.payTypeList);
        mContext.payTypeList.clear();
        mContext.payTypeList.addAll(payMODE);
        payMODE.clear();
    }



    /**
     * Renders one of two states. The confirm button's text doubles as the state flag: the click
     * handler compares it to choose between adding a card and paying.
     */
    protected void updateUi(boolean showAddCard) {
        // Either showAddCard or a null selectedCard leads to add-card mode, so callers may pass
        // false even when no card could be chosen.
        if(showAddCard||mContext.selectedCard==null){
            tvDefaultPayMode.setText(getString(R.string.paycenter_add_card));
            btnConfirm.setText(getString(R.string.paycenter_add_card));
            btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_normal_disable));
            tvAccountBalance.setVisibility(View.GONE);
            rlMarketDiscountContainer.setVisibility(View.GONE);
        }else {
            if(mContext.selectedCard!=null){
                tvDefaultPayMode.setText(mContext.defaultPayMode);

                // Only dynamic orders show marketing discounts, taken from the selected card's
                // discountAmt and payAmt as filled by updateDataWithDiscount.
                if(mContext.isDynamic){

                    updateBalanceView();

                    if(!Common.isNullOrEmpty(mContext.selectedCard.cardInfo.discountAmt)){
                        rlMarketDiscountContainer.setVisibility(View.VISIBLE);
                        tvDiscountAmount.setText("-"+mContext.selectedCard.cardInfo.discountAmt+getString(R.string.paycenter_unit_rmb));
                        tvPayAmount.setText(mContext.selectedCard.cardInfo.payAmt+getString(R.string.paycenter_unit_rmb));
                    }else {
                        rlMarketDiscountContainer.setVisibility(View.GONE);
                        tvPayAmount.setText(mContext.payAmount+getString(R.string.paycenter_unit_rmb));
                    }
                }else {
                    rlMarketDiscountContainer.setVisibility(View.GONE);
                    updateBalanceView();
                    tvPayAmount.setText(mContext.payAmount+getString(R.string.paycenter_unit_rmb));
                }
            }
            btnConfirm.setText(getString(R.string.paycenter_pay_confirm));
            btnConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_normal_pressed));
        }
    }

    private void updateBalanceView() {
        // The balance is shown only when the balance item (itemType 1) is selected and covers the
        // amount.
        if(mContext.selectedCard.itemType==1&&isBalanceEnough){
            tvAccountBalance.setText(mContext.formatAccountBalance(mContext.accountBalance));
            tvAccountBalance.setVisibility(View.VISIBLE);
        }else {
            tvAccountBalance.setVisibility(View.GONE);
        }
    }

    /**
     * 设置第一张卡为默认支付方式
     */
    private void setFirstCardAsDefaultPayMode() {
        if(mContext.bindCardList!=null&&mContext.bindCardList.size()>0){
            // Bound cards are itemType 0; the first card in the list becomes the default.
            mContext.selectedCard=new WrapperBindBankCard(mContext.bindCardList.get(0),0,0);
            mContext.defaultPayMode=mContext.formatPayMode(mContext.bindCardList.get(0));
            updateUi(false);
        }else {
            updateUi(true);
        }
    }

    // 封装成WrapperBindBankCard List
    protected void wrapCardList(ArrayList<BindBankCard> mbankCardLists) {
        // Rebuilds the activity's data list for the selection page; clearing it first keeps
        // repeated calls from duplicating items.
        mContext.data.clear();
        if(mbankCardLists!=null&&mbankCardLists.size()>0){
            for (BindBankCard card : mbankCardLists) {
                WrapperBindBankCard item=new WrapperBindBankCard(card,0,0);
                mContext.data.add(item);
            }
        }

        // Item order: bound cards (type 0), a title entry (type 2), the card-number pay entry
        // (type 4) if supported, then the balance item (type 1) at the front or the back.
        WrapperBindBankCard title=new WrapperBindBankCard(new BindBankCard(),2,0);
        mContext.data.add(title);
        if(isSupportCardPay){
            mContext.data.add(new WrapperBindBankCard(new BindBankCard(),4,0));
        }

        // Example: cards A and B, card pay supported and enough balance give [balance, A, B,
        // title, card pay]; with too little balance, the balance goes last.
        if(accountBalanceItem!=null){
            if(isSupportAccount&&isBalanceEnough){
                mContext.data.addFirst(accountBalanceItem);
            }else {
                mContext.data.addLast(accountBalanceItem);
            }
        }else {
            // Without an earlier balance query, a placeholder balance item with a third argument
            // of 2 is appended and kept in accountBalanceItem.
            accountBalanceItem=new WrapperBindBankCard(new BindBankCard(), 1,2);
            mContext.data.addLast(accountBalanceItem);
        }
    }

    /**
     * 检测默认卡是否可用
     */
    private boolean checkCardAvailable(DefaultPayModeAction.DefaultPayModeResponse defaultPayModeResponse) {
        // Returns false when no cards are loaded or the response names no card. On a match it also
        // sets selectedCard and the pay-mode label.
        if(mContext.bindCardList!=null&&mContext.bindCardList.size()>0&&!Common.isNullOrEmpty(defaultPayModeResponse.bankCardNo)){
            for (BindBankCard card : mContext.bindCardList) {
                if (card.bankCardNo.equals(defaultPayModeResponse.bankCardNo)) {
                    mContext.selectedCard=new WrapperBindBankCard(card,0,0);
                    mContext.defaultPayMode=mContext.formatPayMode(card);

                    return true;
                }
            }
        }

        return false;
    }

    private void bindClick() {


        RxViewUtils.click(ivClose, o -> {

            // Closing reports code 1000 with the cancel message to callbackAllPayCenter before
            // finishing.
            mContext.callbackAllPayCenter(1000,"1000","用户取消",mContext.isThirdPay,mContext.isThirdAppPay);
            mContext.finish();
        });

        RxViewUtils.click(btnConfirm, o -> {
            //绑卡跳转到绑卡接口
            if (btnConfirm.getText().toString().equals(getString(R.string.paycenter_add_card))) {

                    // AddBankCardActivity gets the quick-pay business and card type of this order;
                    // coming back runs onResume, which re-renders the page.
                    Intent intent = new Intent(mContext, AddBankCardActivity.class);
                    intent.putExtra("pageFrom", "PayCenter");
                    intent.putExtra("key_bussniess_type", businessType);
                    intent.putExtra("key_card_type",cardType);
                    startActivity(intent);

                return;
            }

           //发起支付
            if(mContext.selectedCard.itemType==0||mContext.selectedCard.itemType==1){

                mContext.initPayParams();

            }else if(mContext.selectedCard.itemType==3){

                if(isSupportBoxPay){
                    TransactionInfo transactionInfo=mContext.boxpayParam;
                }
            }else if(mContext.selectedCard.itemType==4){
                // Card-number pay uses its own business and card type and opens for a result;
                // onActivityResult closes the pay center on success.
                Intent intent = new Intent(mContext, CardNumberPaymentActivity.class);
                intent.putExtra("cardpayParams",mContext.cardPayParam);
                intent.putExtra("businessType",mContext.cardPayBusinessType);
                intent.putExtra("cardType",mContext.cardPayCardType);

                startActivityForResult(intent, REQUESTCODE_CARDPAY);

            }
        });


        // Shared by the pay-mode row and its label. Each branch fetches only what the earlier
        // chain skipped, then opens the selection page through a balance or card-list callback.
        Consumer payMode = o -> {
            if(dataPackaged){
                mContext.changeFrament("select_pay_mode");
            }else {

                if (UserInfoManager.getInstance().checkPermission("2")) {
                    if (mContext.isDynamic){
                        // Dynamic with a balance default: if the balance was enough, the card list
                        // was never loaded, so it is loaded with discounts (case 4); otherwise
                        // cards are already there.
                        if("01".equals(dynamicDefaultPayMethod)){
                            if(isBalanceEnough){
                                sendBindCardListRequest();
                                queryCardListFrom = 4;

                            }else {
                                skipToSelectPaymode();
                            }

                        }else {
                            // Dynamic with a card default: the balance was never queried, so it is
                            // queried now (case 3).
                            sendAccountBalanceRequest();
                            queryBalanceFrom=3;
                        }
                    }else {

                        if(!isSupportAccount){
                            // Normal path without account pay: the balance is still queried and
                            // listed as an item with a third argument of 2 (case 4).
                            sendAccountBalanceRequest();
                            queryBalanceFrom=4;

                        }else {
                            if(isSupportAccount&&isBalanceEnough){
                                // The balance was enough, so cards were never fetched; fetch them
                                // now (case 5). Otherwise the earlier chain already loaded cards
                                // or had no quick pay.
                                sendBindCardListRequest();
                                queryCardListFrom=5;

                            }else {
                                skipToSelectPaymode();
                            }
                        }

                    }
                } else {
                    //使用未登录时的默认支付方式
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getAccountNo())) {

                        skipToSelectPaymode();

                    } else {
                        // With an account number but no permission "2", the balance is queried and
                        // the page opens through case 2; with no account number, the page opens at
                        // once.
                        sendAccountBalanceRequest();

                        queryBalanceFrom=2;
                    }
                }

            }

        };

        RxViewUtils.click(rlPayMode, payMode);
        RxViewUtils.click(tvDefaultPayMode, payMode);

    }

    /**
     * 剁手去  选支付方式
     */
    private void skipToSelectPaymode() {
        // bindCardList may still be null here, in which case the list holds only the title, the
        // optional card-pay entry and the balance item.
        wrapCardList(mContext.bindCardList);
        dataPackaged=true;

        mContext.changeFrament("select_pay_mode");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUESTCODE_BOXPAY){
            // The box-pay result code and data are handed to the activity, which then finishes.
            mContext.setResult(resultCode, data);
            mContext.finish();

        }else if(requestCode==REQUESTCODE_CARDPAY){
            // A cancelled or failed card-number payment leaves the order page open.
            if(resultCode== Activity.RESULT_OK){
                mContext.finish();
            }
        }
    }


}
