/*
 * Collects a card number and its reserved mobile number, checks the card with the server, can
 * record it in the user's saved-card history, and then opens CardNumberPaymentConfirmActivity. The
 * Next button starts a chain of asynchronous requests. First sendCardInfoRequest runs. When the
 * auto-bind box is checked, getHistoryCardList and/or sendSaveCardHistoryRequest follow. Last
 * comes skipToNextPage, which may first fetch pay-channel data. The history icon reuses
 * getHistoryCardList, and the shared isNextBtnClicked flag tells its callback which flow it is
 * serving. The CardPayRelatedParam from the intent is filled in along the way and passed on; an OK
 * result from the confirm screen finishes this activity with OK as well.
 */
package com.chinaums.jnsmartcity.activity.payCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.SupportCardActivity;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.GsonManager;
import com.chinaums.jnsmartcity.model.CardPayRelatedParam;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.DynamicNoCardPayChannelAction;
import com.chinaums.jnsmartcity.net.action.GetHistoryCardListAction;
import com.chinaums.jnsmartcity.net.action.GetHistoryCardListAction.HistoryBean;
import com.chinaums.jnsmartcity.net.action.GetHistoryCardListAction.HistoryCardBean;
import com.chinaums.jnsmartcity.net.action.GetInputCardBeanAction;
import com.chinaums.jnsmartcity.net.action.SaveHistoryCardListAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.listener.InsertSpaceTextWatcher;
import com.chinaums.jnsmartcity.utils.listener.MoblieTextWatcher;
import com.chinaums.jnsmartcity.view.editText.ClearEditText;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * @ 功能描述:输入卡号
 */
public class CardNumberPaymentActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {


    @BindView(R.id.et_card_number)
    ClearEditText etCardNum;
    @BindView(R.id.et_cardphone)
    ClearEditText etMobile;
    @BindView(R.id.cb_auto_bind)
    CheckBox cbAutoBind;
    @BindView(R.id.tv_supportCardList)
    TextView tvSupportCardList;
    @BindView(com.chinaums.dalianbuy.R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.add_record_title)
    TextView tvAddRecord;
    @BindView(R.id.iv_card_history)
    ImageView ivCardHistory;

    /**
     * Read from the "cardpayParams" extra and changed in place by each step (card info, selected
     * history card, channel data) before it is passed to the confirm screen.
     */
    private CardPayRelatedParam param;
    private String cardNo;
    private String phoneNum;
    private String supportCardType;
    private String businessType;

    private boolean isCardAvailable;
    /**
     * dataNo of a history record whose card number matches but whose phone differs; it is sent
     * with the save request so that record is the one addressed. It is cleared on every Next click
     * so a value from an earlier attempt is not reused.
     */
    private String resetDataNo;
    /**
     * Built only after the server accepts the card; it is the JSON payload of any save request in
     * the Next flow.
     */
    private HistoryCardBean saveBean;

    /**
     * Set true after a successful history fetch and reset to false after a successful save, so the
     * next use fetches the list again.
     */
    private boolean isCardListQueryed = false;
    private boolean hasHistoryCards = false;
    /**
     * Set true by Next and false by the history icon; the getHistoryCardList callback branches on
     * it.
     */
    private boolean isNextBtnClicked = false;
    private ArrayList<HistoryBean> historyCardList = new ArrayList<>();

    private final static int REQUEST_PAY_RESULT = 0x65;
    private final static int REQUEST_CARD_HISTORY = 0x66;

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.title_cardnumber_pay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cardnumber_payment, CardNumberPaymentActivity.this);
        // getData must run before initView, because the click handlers read param, businessType
        // and supportCardType.
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        param = (CardPayRelatedParam) intent.getSerializableExtra("cardpayParams");
        supportCardType = intent.getStringExtra("cardType");
        businessType = intent.getStringExtra("businessType");
    }

    private void initView() {
        // The base watcher's handling runs first through super; Next is then re-enabled or
        // disabled from checkInput, which also refreshes cardNo and phoneNum.
        etCardNum.addTextChangedListener(new InsertSpaceTextWatcher(etCardNum, true, 4) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                tvNext.setEnabled(checkInput() ? true : false);
            }
        });

        etMobile.addTextChangedListener(new MoblieTextWatcher(etMobile) {
            @Override
            public void afterTextChanged(Editable editable) {
                tvNext.setEnabled(checkInput() ? true : false);
            }
        });

        matchRootViewToParent();
        bindClick();
    }

    /**
     * Grows the root view's height by the gap between its bottom and the screen bottom. For
     * example, on a 1920 px tall screen with root top at 200 and measured height 1500, the gap is
     * 1920 − 1700 = 220, and lp.height is raised by 220.
     */
    private void matchRootViewToParent() {
        View rootView = findViewById(R.id.root);
        int[] loc = new int[2];
        rootView.getLocationOnScreen(loc);
        int diffHeight = getResources().getDisplayMetrics().heightPixels - (loc[1] + rootView.getMeasuredHeight());
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = diffHeight + lp.height;
        rootView.setLayoutParams(lp);
    }

    private void bindClick() {
        RxViewUtils.click(tvNext, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Calling checkInput again refreshes cardNo and phoneNum from the fields before
                // they are copied into param.
                if (!checkInput()) return;

                param.cardNo = cardNo;
                param.cardPhone = phoneNum;
                isNextBtnClicked = true;
                resetDataNo = null;
                sendCardInfoRequest();
            }
        });

        RxViewUtils.click(tvSupportCardList, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent();
                intent.putExtra("businessType", "05");
                // Opens the supported-card list with fixed extras rather than the businessType and
                // cardType this screen received.
                intent.putExtra("cardType", "2");
                intent.setClass(CardNumberPaymentActivity.this, SupportCardActivity.class);
                CardNumberPaymentActivity.this.startActivity(intent);
            }
        });

        RxViewUtils.click(tvAddRecord, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                 // Tapping the label toggles the auto-bind checkbox, just as tapping the box
                 // itself does.
                 cbAutoBind.setChecked(!cbAutoBind.isChecked());
            }
        });

        // 输入卡号中 点击历史卡号
        RxViewUtils.click(ivCardHistory, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                isNextBtnClicked = false;
                // The first tap only fetches the list; the fetch callback then opens the history
                // screen. Later taps reuse the cached result until a save clears
                // isCardListQueryed.
                if (isCardListQueryed) {
                    if (hasHistoryCards) {
                        Intent intent = new Intent(CardNumberPaymentActivity.this, CardHistoryActivity.class);
                        intent.putExtra("cardList", historyCardList);
                        CardNumberPaymentActivity.this.startActivityForResult(intent, REQUEST_CARD_HISTORY);
                    } else {
                        showToast(getString(R.string.no_card_history_tip));
                    }

                } else {
                    getHistoryCardList();
                }

            }
        });
    }

    /**
     * Has a side effect: it stores the space-stripped inputs in cardNo and phoneNum. For example,
     * "6222 0212 3456 7890" becomes a 16-digit cardNo and passes the 14-digit minimum. It returns
     * true only when the card number has at least 14 characters and the phone is non-empty and
     * passes Common.isPhoneNum.
     */
    private boolean checkInput() {
        cardNo = etCardNum.getText().toString().replace(" ", "");
        phoneNum = etMobile.getText().toString().replace(" ", "");

        if (Common.isNullOrEmpty(cardNo)) {
            return false;
        }
        if (cardNo.length() < 14) {
            return false;
        }

        if (phoneNum != null) {
            if (phoneNum.length() == 0) return false;
            return Common.isPhoneNum(phoneNum);
        }

        return false;
    }

    /**
     * A single callback serves both flows. On the history-icon path it opens CardHistoryActivity
     * or shows a tip. On the Next path it either saves saveBean or goes straight on when the same
     * card and phone are already recorded.
     */
    private void getHistoryCardList() {
        GetHistoryCardListAction.GetHistoryCardListRequest request = new GetHistoryCardListAction.GetHistoryCardListRequest();
        ServerAPI.umsRequest(this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse resp) {
                GetHistoryCardListAction.GetHistoryCardListResponse response = resp.fromJsonString(GetHistoryCardListAction.GetHistoryCardListResponse.class);

                if (!response.hasError()) {
                    isCardListQueryed = true;
                    if (response.dataList == null || response.dataList.size() <= 0) {
                        // In the Next flow an empty history shows no tip; the first card is saved.
                        if (!isNextBtnClicked) {
                            showToast(getString(R.string.no_card_history_tip));
                        } else {
                            sendSaveCardHistoryRequest(GsonManager.gson.toJson(saveBean));
                        }
                        hasHistoryCards = false;
                        return;
                    }

                    // The cached list is replaced rather than appended to, so repeated fetches do
                    // not duplicate entries.
                    historyCardList.clear();
                    historyCardList.addAll(response.dataList);
                    hasHistoryCards = true;
                    if (isNextBtnClicked) {

                        // 点击下一步时，未保存过的卡号先保存
                        if (!isAddedBefore()) {
                            sendSaveCardHistoryRequest(GsonManager.gson.toJson(saveBean));
                        } else {
                            skipToNextPage();
                        }
                    } else {
                        Intent intent = new Intent(CardNumberPaymentActivity.this, CardHistoryActivity.class);
                        intent.putExtra("cardList", historyCardList);
                        CardNumberPaymentActivity.this.startActivityForResult(intent, REQUEST_CARD_HISTORY);
                    }
                } else {

                    // Server errors are shown only on the history-icon path; on the Next path
                    // nothing more happens in this callback.
                    if (!isNextBtnClicked && !TextUtils.isEmpty(response.errInfo)) {
                        showToast(response.errInfo);
                    }
                    hasHistoryCards = false;
                }
            }
        });
    }

    /**
     * Looks up the card's type and bank. If the server accepts the card for supportCardType, the
     * auto-bind checkbox decides whether the history save step runs before skipToNextPage. If the
     * response has an error, nothing further happens.
     */
    private void sendCardInfoRequest() {
        GetInputCardBeanAction.GetInputCardBeanRequest request = new GetInputCardBeanAction.GetInputCardBeanRequest();
        request.bankCard = cardNo;
        request.bizType = businessType;
        request.subBizType = "";
        ServerAPI.umsRequest(CardNumberPaymentActivity.this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse resp) {
                GetInputCardBeanAction.GetInputCardBeanResponse response = resp.fromJsonString(GetInputCardBeanAction.GetInputCardBeanResponse.class);

                if (!response.hasError()) {
                    param.cardType = response.cardType;
                    param.bankName = response.bankName;
                    param.bankCode = response.bankCode;

                    // param already holds the bank fields at this point, so later steps see them
                    // even when the card is rejected.
                    isCardAvailable = checkCard(response.cardType, response.canVerifyFlag);
                    if (isCardAvailable) {
                        saveBean = new HistoryCardBean();
                        saveBean.cardNumber = cardNo;
                        saveBean.obligateMobile = phoneNum;
                        saveBean.bankName = response.bankName;
                        saveBean.cardType = response.cardType;

                        if (cbAutoBind.isChecked()) {


                            // Without a cached list, the fetch callback makes the save-or-skip
                            // decision, because isNextBtnClicked is true here.
                            if (!isCardListQueryed) {
                                getHistoryCardList();

                            } else {

                                // isAddedBefore can set resetDataNo as a side effect, so it must
                                // run before sendSaveCardHistoryRequest reads that value.
                                if (hasHistoryCards && isAddedBefore()) {
                                    skipToNextPage();
                                } else {
                                    sendSaveCardHistoryRequest(GsonManager.gson.toJson(saveBean));
                                }
                            }

                        } else {
                            skipToNextPage();
                        }

                    } else {
                        showToast(getString(R.string.prompt_card_not_support));
                    }
                }
            }
        });
    }

    /**
     * Scans the cached history for cardNo. A record with the same card and the same phone returns
     * true. The first record with the same card but a different phone stores its dataNo in
     * resetDataNo, stops the scan and returns false. No match returns false and leaves resetDataNo
     * unchanged.
     */
    private boolean isAddedBefore() {
        for (HistoryBean bean : historyCardList) {
            if (bean.dataDetail.cardNumber.equals(cardNo)) {

                if (bean.dataDetail.obligateMobile.equals(phoneNum)) {
                    return true;
                } else {
                    resetDataNo = String.valueOf(bean.dataNo);
                    break;
                }

            }
        }
        return false;
    }

    private void sendSaveCardHistoryRequest(String dataDetail) {
        SaveHistoryCardListAction.SaveHistoryCardListRequest request = new SaveHistoryCardListAction.SaveHistoryCardListRequest();
        request.dataDetail = dataDetail;
        // An empty dataNo is sent when no existing record needs to be addressed.
        request.dataNo = TextUtils.isEmpty(resetDataNo) ? "" : resetDataNo;

        ServerAPI.umsRequest(CardNumberPaymentActivity.this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse resp) {
                SaveHistoryCardListAction.SaveHistoryCardListResponse response = resp.fromJsonString(SaveHistoryCardListAction.SaveHistoryCardListResponse.class);

                if (!response.hasError()) {
                    // Clearing the flag means the next history access refetches and includes the
                    // card just saved.
                    isCardListQueryed = false;
                    skipToNextPage();
                }
            }
        });
    }

    private void skipToNextPage() {
        // Dynamic card payments first ask the server for pay-channel details; other payments open
        // the confirm screen directly with param.
        if (param.isDynamicCardPay) {
            sendDynamicNoCardPayChannelRequest();
        } else {
            Intent intent = new Intent(this, CardNumberPaymentConfirmActivity.class);
            intent.putExtra("data", param);
            startActivityForResult(intent, REQUEST_PAY_RESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful payment on the confirm screen closes this screen too and passes RESULT_OK
        // up to its caller.
        if (requestCode == REQUEST_PAY_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_CARD_HISTORY && resultCode == RESULT_OK) {
            // data is the Intent set by CardHistoryActivity.onItemClick. Setting the field text
            // fires the text watchers, which recompute cardNo, phoneNum and the Next button state.
            HistoryBean selectCard = (HistoryBean) data.getSerializableExtra("selectCard");

            // 获取选择的卡信息
            param.cardNo = selectCard.dataDetail.cardNumber;
            param.cardPhone = selectCard.dataDetail.obligateMobile;
            etMobile.setText(param.cardPhone);
            etCardNum.setText(param.cardNo);
        }
    }

    private void sendDynamicNoCardPayChannelRequest() {
        DynamicNoCardPayChannelAction.DynamicNoCardPayChannelRequest request = new DynamicNoCardPayChannelAction.DynamicNoCardPayChannelRequest();

        // The amount is converted by Common.moneyTran in mode 0; pAccount is the card number
        // already stored in param by Next.
        request.accountNo = String.valueOf(Common.moneyTran(param.payAmount, 0));
        request.pAccount = param.cardNo;
        request.billsMID = param.billsMID;
        request.billsTID = param.billsTID;

        ServerAPI.umsRequest(CardNumberPaymentActivity.this, request, true, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse resp) {
                DynamicNoCardPayChannelAction.DynamicNoCardPayChannelResponse response = resp.fromJsonString(DynamicNoCardPayChannelAction.DynamicNoCardPayChannelResponse.class);
                if (!response.hasError()) {
                    param.requiredFactor = response.requiredFactor;
                    param.optionalFactor = response.optionalFactor;
                    param.callFlow = response.callFlow;
                    param.payChannel = response.payChannel;
                    // The response's merchant and terminal IDs replace the ones param arrived
                    // with, so the confirm screen uses the server's values.
                    param.billsMID = response.billsMID;
                    param.billsTID = response.billsTID;

                    Intent intent = new Intent(CardNumberPaymentActivity.this, CardNumberPaymentConfirmActivity.class);
                    intent.putExtra("data", param);
                    startActivityForResult(intent, REQUEST_PAY_RESULT);
                }
            }
        });
    }


    /**
     * The card is accepted only when canVerifyFlag is "1" and either supportCardType is "2" or the
     * card type matches supportCardType exactly. For example, supportCardType "1" with cardType
     * "1" and flag "1" gives true, while cardType "2" in that case gives false.
     */
    private boolean checkCard(String cardType, String canVerifyFlag) {
        return "1".equals(canVerifyFlag) && ("2".equals(supportCardType) || supportCardType.equals(cardType));
    }

}
