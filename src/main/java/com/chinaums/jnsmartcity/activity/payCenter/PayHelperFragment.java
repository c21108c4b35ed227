/*
 * Checkout sheet for paying a merchant order with a bound bank card, built on
 * PayHelperBasicFragment. initView reads the order and merchant extras from the host activity's
 * intent. queryBankCardList then loads the user's cards into cardList, and showData preselects the
 * first card. One layout holds two panels, the order detail and the card list, and changeViewState
 * switches between them. Confirming asks for the pay password, and scanPay submits it with the
 * card at mPosition and the current txnNo. A success opens CScanBPayResultActivity; a failure
 * either queries the outcome or fetches a new txnNo from the qrcode extra for the next attempt.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.net.action.scanpay.CScanBPayAction;
import com.chinaums.jnsmartcity.net.action.scanpay.ScanPayQueryOrderInfoAction;
import com.chinaums.jnsmartcity.net.dyaction.accountsys.AccountQueryBankCardListAction;
import com.chinaums.jnsmartcity.utils.CommonUtils;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.QueryBankCardListAction;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.galdara.paypluginlib.views.common.MyListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PayHelperFragment extends PayHelperBasicFragment {

    /**
     * The order of these two values matters: changeViewState compares them to choose the animation
     * direction.
     */
    public static final int PAY_DETAIL_STATE = 0;
    public static final int PAY_WAY_SELECT_STATE = 1;

    private int currentState = PAY_DETAIL_STATE;


    private ImageView closeIv;
    private RelativeLayout gotoPayWayRl, payDetailRl;
    private TextView amountTv, orderIdTv, payWayTv;
    private Button confirmPayBtn;

    private RelativeLayout payWayRl, addQuickPayRl;
    private ImageView backIv;
    private MyListView payWayList;

    private Animation slide_out_to_right, slide_in_from_left;



    /**
     * Starts as the order.txnNo extra and is replaced by freshTxnNo after a failed payment, so a
     * retry submits the latest number.
     */
    private String txnNo;

    private ChoosePayAdapter adapter;
    /**
     * Index i here matches row i of the adapter list built in showData, which is how mPosition
     * addresses both.
     */
    private List<BindCardItemInfo> cardList = new ArrayList<>();
    /**
     * -1 means no card is selected; confirming while it is -1 does nothing.
     */
    private int mPosition = -1;


    @Override
    protected void initView(View view) {
        slide_out_to_right = AnimationUtils.loadAnimation(getActivity(), R.anim.ppl_slide_out_to_right);
        slide_in_from_left = AnimationUtils.loadAnimation(getActivity(), R.anim.ppl_slide_in_from_left);
        initPayDetailView(view);
        initPayWayView(view);

        txnNo = getActivity().getIntent().getStringExtra("order.txnNo");
        // The amount goes through Common.moneyTran before formatting; the field named for the
        // order number is filled with the merchant.name extra.
        setAmount(Common.moneyTran(getActivity().getIntent().getStringExtra("order.txnAmt"), 1));
        setOrderNum(getActivity().getIntent().getStringExtra("merchant.name"));
        // The query is asynchronous; until its response arrives cardList is empty and mPosition
        // stays -1.
        queryBankCardList();
        addQuickPayRl.setVisibility(View.VISIBLE);
    }

    /**
     * 第一页布局
     * @param view
     */
    private void initPayDetailView(View view){
        payDetailRl = (RelativeLayout) view.findViewById(R.id.pay_detail_rl);
        closeIv = (ImageView) view.findViewById(R.id.close_iv);
        amountTv = (TextView) view.findViewById(R.id.amount_tv);
        orderIdTv = (TextView) view.findViewById(R.id.order_id_tv);
        gotoPayWayRl = (RelativeLayout) view.findViewById(R.id.goto_pay_way_rl);
        payWayTv = (TextView) view.findViewById(R.id.pay_way_tv);
        confirmPayBtn = (Button) view.findViewById(R.id.confirm_pay_btn);


        RxViewUtils.click(closeIv, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getActivity().finish();
            }
        });

        RxViewUtils.click(gotoPayWayRl, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                changeViewState(PAY_WAY_SELECT_STATE);
            }
        });


        RxViewUtils.click(confirmPayBtn, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // With no bound card, setDefaultPayType writes a prompt into this text and sets
                // mPosition to -1, so neither branch runs.
                if(StringUtil.isEmpty(payWayTv.getText().toString())){
                    Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                } else if (mPosition != -1) {
                    // The entered password reaches scanPay, which sends it as the authCode of the
                    // payment request.
                    Common.showInputPayPwdDialog(getActivity(), getString(R.string.hint_input_pay_pwd),
                            com.chinaums.jnsmartcity.manager.UserInfoManager.getInstance().getPhone(),
                            getString(R.string.ok), pwd -> scanPay(pwd));
                }
            }
        });

    }

    /**
     * 第二页布局
     * @param view
     */
    private void initPayWayView(View view){
        payWayRl = (RelativeLayout) view.findViewById(R.id.pay_way_rl);
        backIv = (ImageView) view.findViewById(R.id.back_iv);
        payWayList = (MyListView) view.findViewById(R.id.pay_way_list);
        addQuickPayRl = (RelativeLayout) view.findViewById(R.id.add_quick_pay_rl);

        RxViewUtils.click(backIv, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                changeViewState(PAY_DETAIL_STATE);
            }
        });

        RxViewUtils.click(addQuickPayRl, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(getActivity(), AddBankCardActivity.class);
                // Request code 10010 is matched in onActivityResult, which reloads the cards when
                // the add-card screen returns RESULT_OK.
                startActivityForResult(intent, 10010);
            }
        });

        //选择支付方式适配器
        adapter = new ChoosePayAdapter();
        adapter.setOnItemCheckedListener(new ChoosePayAdapter.CallBack() {
            @Override
            public void onSelected(int pos) {
                // The adapter position is used directly as an index into cardList; the chosen
                // card's label then replaces the pay way text and the detail panel is shown again.
                mPosition = pos;
                BindCardItemInfo cardInfo = cardList.get(pos);
                setBankCardPayWay(cardInfo);
                changeViewState(PAY_DETAIL_STATE);
            }
        });
        payWayList.setAdapter(adapter);

    }

    public void changeViewState(int state){
        // A request for the current state is ignored, so the animations do not replay.
        if(currentState == state){
            return;
        }
        // Example: going from 0 to 1 slides the detail panel out to the right and the list in from
        // the left; going from 1 to 0 animates only the detail panel, because the inner check
        // needs the target to be the selection state.
        if(state > currentState) {
            payDetailRl.startAnimation(slide_out_to_right);
            if(PAY_WAY_SELECT_STATE == state){
                payWayRl.startAnimation(slide_in_from_left);
            }
        } else {
            payDetailRl.startAnimation(slide_in_from_left);
            if(PAY_WAY_SELECT_STATE == state){
                payWayRl.startAnimation(slide_out_to_right);
            }
        }
        currentState = state;
        // Visibility, not the animation, decides what is shown; exactly one panel is visible
        // afterwards.
        payDetailRl.setVisibility(currentState == PAY_DETAIL_STATE? View.VISIBLE : View.GONE);
        payWayRl.setVisibility(currentState == PAY_WAY_SELECT_STATE? View.VISIBLE : View.GONE);

    }



    public void setPayMethodInfo(CommonPayInfo info){
        orderIdTv.setText(info.getOrderNo());
        amountTv.setText(CommonUtils.formatRMBMoney(info.getAmount()));
        payWayTv.setText(info.getPayWay());
    }

    public void setPayWay(String payWay){
        payWayTv.setText(payWay);
    }


    public void setAmount(String amount){
        amountTv.setText(CommonUtils.formatRMBMoney(amount));
    }

    public void setOrderNum(String orderNum){
        orderIdTv.setText(orderNum);
    }



    private void queryBankCardList() {

        AppNetUtils.queryBankList()
                .subscribe(new JsonObserver<QueryBankCardListAction.Response>(getContext()) {

                    @Override
                    public void onSuccess(QueryBankCardListAction.Response response) {
                        // Cards are converted only when the count is nonzero, but showData runs
                        // for any non-null list and rebuilds the rows from cardList; a null list
                        // only shows the empty prompt.
                        ArrayList<AccountQueryBankCardListAction.BankCardData> data = response.getList();
                        if (data != null) {
                            if (response.getCount() != 0) {
                                convertBankCardListData(data);
                            }
                            showData();
                        } else {
                            Toast.makeText(context,  R.string.ppl_bind_card_empty_prompt, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void convertBankCardListData(ArrayList<AccountQueryBankCardListAction.BankCardData> data) {

        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        // Cleared so that a reload after adding a card replaces the rows instead of appending
        // duplicates.
        cardList.clear();

        for (AccountQueryBankCardListAction.BankCardData cardData : data) {
            BindCardItemInfo info = new BindCardItemInfo();
            info.bankName = cardData.getBankName();
            info.bankCode = cardData.getBankCode();
            info.bankCardNo = cardData.getCardNo();
            // The card type is kept as debitCreditFlag, and scanPay maps it to the request's flag.
            info.debitCreditFlag = cardData.getCardType();
            info.bindDate = cardData.getBindDate();
            info.cardPhone = cardData.getCardPhone();
            cardList.add(info);
        }
    }

    private void showData() {
        List<CommonExtendModel<BindCardItemInfo>> list = new ArrayList<>();
        boolean hasData = false;
        for (int index = 0; index < cardList.size(); index++) {
            BindCardItemInfo info = cardList.get(index);
            list.add(new CommonExtendModel<>(info, false));
            hasData = true;
        }

        // setDefaultPayType sets mPosition to 0 or -1, so every refresh, including the one after
        // adding a card, selects the first card again.
        setDefaultPayType(list, hasData);
        if(mPosition != -1) {
            list.get(mPosition).setChecked(true);
        }
        adapter.setData(list);
        adapter.setPosition(mPosition);
        adapter.notifyDataSetChanged();
    }

    private void scanPay(String authCode) {
        // A flag of "1" is sent as "02", and any other value, including null, as "01"; mPosition
        // must be a valid index into cardList.
        String debitCreditFlag = "1".equals(cardList.get(mPosition).debitCreditFlag) ? "02" : "01";
        // Merchant, terminal and amount values come from the host intent; the amount sent is the
        // raw order.txnAmt extra, not the formatted display text.
        AppNetUtils.cScanBPay(getActivity(), getActivity().getIntent().getStringExtra("merchant.name"), getActivity().getIntent().getStringExtra("merchant.merCatCode")
                , txnNo, getActivity().getIntent().getStringExtra("merchant.id"), getActivity().getIntent().getStringExtra("merchant.termId")
                , getActivity().getIntent().getStringExtra("order.txnAmt"), cardList.get(mPosition).bankCardNo, debitCreditFlag, authCode)
                .subscribe(new JsonObserverWithLoading<CScanBPayAction.Response>(getContext()) {

                    @Override
                    public void onSuccess(CScanBPayAction.Response response) {
                        toPayResultView(response);
                    }

                    @Override
                    public void onFail(ResponseThrowable err) {
                        // For code 9003 the outcome is looked up with the same txnNo; any other
                        // error shows its message when present and fetches a new txnNo, so the
                        // next confirm does not reuse the failed one.
                        if("9003".equals(err.getCode())){
                            queryPayResult(txnNo);

                        }else{
                            if (StringUtil.isNotEmpty(err.getErrorMsg())) {
                                showToast(err.getErrorMsg());
                            }
                            freshTxnNo(getActivity().getIntent().getStringExtra("qrcode"));
                        }
                    }

                });
    }

    private void queryPayResult(String oldTxnNo) {
        AppNetUtils.scanPayQueryResult(oldTxnNo)
                .subscribe(new JsonObserverWithLoading<CScanBPayAction.Response>(getContext()) {
                    @Override
                    public void onSuccess(CScanBPayAction.Response response) {
                        toPayResultView(response);
                    }

                    @Override
                    public void onFail(ResponseThrowable err) {
                        // On this path the message is shown even when empty, and a new txnNo is
                        // fetched the same way.
                        showToast(err.message);
                        //如果未明确返成功或失败，重新获取txnNo
                        freshTxnNo(getActivity().getIntent().getStringExtra("qrcode"));
                    }

                });
    }

    private void setDefaultPayType(List<CommonExtendModel<BindCardItemInfo>> list, boolean hasData) {
        if (hasData) {
            // The first card becomes the default selection, and its label goes into the pay way
            // text.
            list.get(0).setChecked(true);
            mPosition = 0;
            setBankCardPayWay(list.get(0).getModel());
        } else {
            mPosition = -1;
            setPayWay("请绑定银行卡用于支付");
        }
    }


    private void setBankCardPayWay(BindCardItemInfo info){
        String cardNo = info.bankCardNo;
        // Keeps the last four characters, so "1234567890123456" is shown as the bank name, two
        // spaces, then "3456"; a number shorter than four characters throws
        // StringIndexOutOfBoundsException.
        cardNo = cardNo.substring(cardNo.length()-4);
        setPayWay(info.bankName + "  " + cardNo);
    }


    /**
     * 根据二维码重新获取txnNo
     * @param qrcode
     */
    private void freshTxnNo(String qrcode){
        AppNetUtils.scanPayQueryOrderInfo(qrcode)
                .subscribe(new JsonObserverWithLoading<ScanPayQueryOrderInfoAction.Response>(getContext()) {
                    @Override
                    public void onSuccess(ScanPayQueryOrderInfoAction.Response response) {
                        // Only txnNo changes here; a null response leaves the previous number in
                        // place.
                        if(response != null){
                            txnNo = response.getTxnNo();
                        }

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the add-card request from the card list panel; 10012 is the result screen
        // started in toPayResultView, and its return makes the host set result code 10014 and
        // close.
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                queryBankCardList();
            }
        }else if (requestCode == 10012){
            getActivity().setResult(10014);
            getActivity().finish();
        }
    }

    private void toPayResultView(CScanBPayAction.Response response) {
        Intent intent = new Intent(getActivity(), CScanBPayResultActivity.class);
        intent.putExtra("couponAmt", response.getCouponAmt());
        intent.putExtra("couponDesc", response.getCouponDesc());
        intent.putExtra("merName", response.getMerName());
        intent.putExtra("origTxnAmt", response.getOrigTxnAmt());
        intent.putExtra("payFailMsg", response.getPayFailMsg());
        intent.putExtra("payTime", response.getPayTime());
        intent.putExtra("txnAmt", response.getTxnAmt());
        intent.putExtra("order.txnNo", txnNo);
        intent.putExtra("payway", payWayTv.getText().toString());
        // True unless the response carries error code 9003, compared ignoring case; a null code
        // also gives true.
        intent.putExtra("result", !"9003".equalsIgnoreCase(response.getErrCode()));

        startActivityForResult(intent, 10012);
        // The host is marked RESULT_OK and finished right after the result screen is launched.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void onBackPress() {
        // Back on the detail panel acts like tapping close and back on the list acts like tapping
        // the back icon, by simulating a click on that icon.
        if(currentState == PAY_DETAIL_STATE){
            closeIv.performClick();
        }else if(currentState == PAY_WAY_SELECT_STATE){
            backIv.performClick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cscanb_pay_detail;
    }


}
