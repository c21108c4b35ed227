/*
 * Loads the supported-bank list and hands it to the view as sorted display rows. The activity
 * builds the presenter with newInstance and the chained setters, then calls one of the two load
 * methods. Each load shows the loading view and sends a request through ServerAPI.umsRequest. On
 * success it appends the unsupported banks to the supported ones, keeps only credit and debit
 * entries, merges them into one row per bank code and sorts the rows. The view then gets the rows
 * or a toast, and the loading view is dismissed after both success and error.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import android.text.TextUtils;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.secondpay.model.BankInfo;
import com.chinaums.jnsmartcity.activitymvp.BasePresenter;
import com.chinaums.jnsmartcity.app.MyApplication;
import com.chinaums.jnsmartcity.net.BaseResponse;
import com.chinaums.jnsmartcity.net.action.GetSupportCardAction;
import com.chinaums.jnsmartcity.net.base.RequestCallback;
import com.chinaums.jnsmartcity.net.dyaction.accountsys.AccountGetSupportBankListAction;
import com.chinaums.jnsmartcity.net.okgoframe.ServerAPI;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SupportCardPresenter extends BasePresenter<SupportCardContract.View> implements SupportCardContract
        .Presenter {

    /**
     * 银行类型--实名卡
     */
    public static final String REAL_NAME_TYPE_FLAG = "00";

    public static final String BIND_CARD_TYPE_FLAG = "01";

    public static final String QUICK_PAY_TYPE_FLAG = "02";

    public static final String CASH_BINDCARD_TYPE_FLAG = "03";

    public static final String POS_PASSPORT_TYPE_FLAG = "04";

    /**
     * 银行类型--免验卡
     */
    public static final String NO_CARD_TYPE_FLAG = "05";

    /**
     * 路由类型--快捷支付
     */
    public static final String QUICK_PAY_ROUTE_TYPE_FLAG = "08";

    /**
     * 路由类型--免验卡
     */
    public static final String NO_CARD_ROUTE_TYPE_FLAG = "09";

    /**
     * 卡种类--借记卡
     */
    public static final String DEBIT_CARD_TYPE_FLAG = "0";

    /**
     * 卡种类--贷记卡
     */
    public static final String CREDIT_CARD_TYPE_FLAG = "1";

    /**
     * 路由类型--所有卡类型
     */
    public static final String ALL_TYPE_FLAG = "99";

    public static final String EVERYDAY_RICH_TYPE_FLAG = "98";

    public static final String NEW_ALL_TYPE_FLAG = "01";

    /**
     * 卡种类--全部，请求时不限定卡种类
     */
    public static final String CARD_ALL_TYPE_FLAG = "2";

    /**
     * The request parameters start empty and the setters replace them. Outside the plugln path the
     * activity passes null for mSubBizType, so that request field can be null.
     */
    private String mBusinessType = "";

    private String mSubBizType = "";

    private String mCardType = "";

    private SupportCardPresenter(SupportCardContract.View view) {
        // Guava's checkNotNull throws a NullPointerException with this message, so a null view
        // fails here at construction rather than at the first callback.
        mView = Preconditions.checkNotNull(view, "mView cannot be null");
    }

    public static SupportCardPresenter newInstance(SupportCardContract.View view) {
        return new SupportCardPresenter(view);
    }

    /**
     * Each setter returns this so the calls can be chained after newInstance. They must run before
     * a load method, which reads the fields when it builds the request.
     */
    public SupportCardPresenter setmBusinessType(String mBusinessType) {
        this.mBusinessType = mBusinessType;
        return this;
    }

    public SupportCardPresenter setmSubBizType(String mSubBizType) {
        this.mSubBizType = mSubBizType;
        return this;
    }

    public SupportCardPresenter setmCardType(String mCardType) {
        this.mCardType = mCardType;
        return this;
    }

    @Override
    public void getSupportCard() {
        mView.showLoadingView();
        GetSupportCardAction.GetSupportCardRequest request = new GetSupportCardAction.GetSupportCardRequest();
        // A business type of 99 is sent as 10; any other value, null included, is sent unchanged.
        request.bizType = "99".equals(mBusinessType) ? "10" : mBusinessType;
        request.subBizType = mSubBizType;
        // CARD_ALL_TYPE_FLAG (2) becomes an empty string, so the request does not limit the card
        // kind. c in either case, or 1, becomes 1. Anything else, such as 0 or d, is sent as
        // given.
        String cardType = mCardType;
        if (CARD_ALL_TYPE_FLAG.equals(mCardType)) {
            cardType = "";
        } else if ("c".equalsIgnoreCase(mCardType) || CREDIT_CARD_TYPE_FLAG.equals(mCardType)) {
            cardType = CREDIT_CARD_TYPE_FLAG;
        }
        request.cardType = cardType;

        ServerAPI.umsRequest(null, request, false, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                GetSupportCardAction.GetSupportCardResponse resp = response.fromJsonString(GetSupportCardAction.GetSupportCardResponse.class);
                // unsupportBankList must be non-null for this loop. Unsupported entries are
                // appended after the supported ones in the response's own list, so paramJson keeps
                // a supported entry as the row for a bank code found in both lists.
                if (!resp.hasError()) {
                    ArrayList<BankInfo> allBankList = resp.supportBankDetail;
                    for (BankInfo unsupportBank : resp.unsupportBankList) {
                        allBankList.add(unsupportBank);
                    }

                    // An empty list after filtering or after merging ends in the no-supported-card
                    // toast instead of an empty list.
                    ArrayList<BankInfo> banklist = checkBankType(allBankList);
                    if (banklist != null && banklist.size() > 0) {
                        ArrayList<Map<String, Object>> cardList = paramJson(banklist);
                        Collections.sort(cardList, new SortComparator());
                        if (cardList != null && cardList.size() > 0) {
                            mView.updateCardList(cardList);
                        } else {
                            mView.showToastHint(MyApplication.getAppContext().getString(R.string.ppplugin_no_supportcard_list));
                        }
                    } else {
                        mView.showToastHint(MyApplication.getAppContext().getString(R.string.ppplugin_no_supportcard_list));
                    }
                } else if (!TextUtils.isEmpty(resp.errInfo)) {
                    mView.showToastHint(resp.errInfo);
                }
                // Every success branch reaches this line, so the loading view never stays up after
                // a response.
                mView.dissMissLoadingView();
            }

            @Override
            public void error(BaseResponse response, String errCode, String errMsg) {
                // The base callback handles the error first, then the loading view is dismissed as
                // on success.
                super.error(response, errCode, errMsg);
                mView.dissMissLoadingView();
            }
        });
    }

    @Override
    public void getSupportCardPlugln() {
        // The plugln request sends a fixed app name and the business and sub-business types
        // unchanged, with no card type. Its response goes through the same filter, merge, sort and
        // display steps as getSupportCard.
        mView.showLoadingView();
        AccountGetSupportBankListAction.Request request = new AccountGetSupportBankListAction.Request();
        request.appName = "QMF_PLUGIN";
        request.bizType = mBusinessType;
        request.subBizType = mSubBizType;

        ServerAPI.umsRequest(null, request, false, new RequestCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                AccountGetSupportBankListAction.Response resp = response.fromJsonString(AccountGetSupportBankListAction.Response.class);
                if (!resp.hasError()) {
                    ArrayList<BankInfo> allBankList = resp.supportBankDetail;
                    for (BankInfo unsupportBank : resp.unsupportBankList) {
                        allBankList.add(unsupportBank);
                    }

                    ArrayList<BankInfo> banklist = checkBankType(allBankList);
                    if (banklist != null && banklist.size() > 0) {
                        ArrayList<Map<String, Object>> cardList = paramJson(banklist);
                        Collections.sort(cardList, new SortComparator());
                        if (cardList != null && cardList.size() > 0) {
                            mView.updateCardList(cardList);
                        } else {
                            mView.showToastHint(MyApplication.getAppContext().getString(R.string.ppplugin_no_supportcard_list));
                        }
                    } else {
                        mView.showToastHint(MyApplication.getAppContext().getString(R.string.ppplugin_no_supportcard_list));
                    }
                } else if (!TextUtils.isEmpty(resp.errInfo)) {
                    mView.showToastHint(resp.errInfo);
                }
                mView.dissMissLoadingView();
            }

            @Override
            public void error(BaseResponse response, String errCode, String errMsg) {
                super.error(response, errCode, errMsg);
                mView.dissMissLoadingView();
            }
        });
    }

    private ArrayList<BankInfo> checkBankType(ArrayList<BankInfo> bankList) {
        // The input order is kept, and paramJson relies on it to pick the first entry for each
        // bank. An entry with cardType 2, for example, is dropped. Each cardType must be non-null
        // for the comparisons.
        ArrayList<BankInfo> resultList = new ArrayList<>();
        for (BankInfo bank : bankList) {
            // 只保留贷记卡（1/c）和借记卡（0/d）
            String cardType = bank.cardType;
            if (cardType.equals(CREDIT_CARD_TYPE_FLAG) || cardType.equalsIgnoreCase("c")) {
//                贷记卡
                resultList.add(bank);
            } else if (cardType.equals(DEBIT_CARD_TYPE_FLAG) || cardType.equalsIgnoreCase("d")) {
//                借记卡
                resultList.add(bank);
            }

        }

        return resultList;
    }

    /**
     * 将银行信息转换为列表数据，同一银行只保留一条，并合并其借记卡、贷记卡支持情况
     *
     * @param bankList
     * @return
     */
    private ArrayList<Map<String, Object>> paramJson(ArrayList<BankInfo> bankList) {
        // Rows are keyed by key_bankCode, the same key that SortComparator and the adapter read.
        String TAG_BANK_CODE = "key_bankCode";
        ArrayList<Map<String, Object>> bankResultList = new ArrayList<>();
        try {
            if (bankList != null && bankList.size() > 0) {
                int bankListLenght = bankList.size();
                // keyList records the bank codes that already have a row. tempList collects each
                // later entry whose code repeats, so it can be merged afterwards.
                ArrayList<String> keyList = new ArrayList<>();
                ArrayList<Map<String, Object>> tempList = new ArrayList<>();
                Map<String, Object> map = null;
                for (int x = 0; x < bankListLenght; x++) {
                    BankInfo entry = bankList.get(x);
                    String bankCode = entry.bankCode;
                    map = new HashMap<>();
                    map.put(TAG_BANK_CODE, bankCode);
                    map.put("bankName", entry.bankName);
                    map.put("indexNum", entry.indexNum);
                    String cardType = entry.cardType;
                    map.put("cardType", cardType);
                    map.put("supported", entry.supported);
                    String supported = entry.supported;

                    // Only supported equal to 1 sets a flag: a credit entry sets isSupportDaiji
                    // and a debit entry sets isSupportJieji. An unsupported entry sets neither, so
                    // the adapter shows not supported.
                    if (!TextUtils.isEmpty(supported) && supported.equals("1")) {
                        if (cardType.equals(CREDIT_CARD_TYPE_FLAG) || cardType.equalsIgnoreCase("c")) {
                            // 贷记卡
                            map.put("isSupportDaiji", "1");
                        } else if (cardType.equals(DEBIT_CARD_TYPE_FLAG) || cardType.equalsIgnoreCase("d")) {
                            // 借记卡
                            map.put("isSupportJieji", "1");
                        }
                    }

                    // The first entry for a code becomes the row. For example, a supported debit
                    // entry for 0102 followed by a supported credit entry for 0102 gives one row
                    // with isSupportJieji, and the credit map goes to tempList.
                    if (!keyList.contains(bankCode)) {
                        keyList.add(bankCode);
                        bankResultList.add(map);
                    } else {
                        tempList.add(map);
                    }
                }
                int bankResultLength = bankResultList.size();
                int tempListSize = tempList.size();
                // Each row is checked against every duplicate. A supported duplicate with the same
                // code copies its flag onto the row, which in the example above adds
                // isSupportDaiji to the 0102 row.
                for (int y = 0; y < bankResultLength; y++) {
                    for (int x = 0; x < tempListSize; x++) {
                        // A duplicate with a null supported value adds no flags; a null bankCode
                        // matches only another null bankCode.
                        String isyesnotSupport = String.valueOf(tempList.get(x).get("supported"));
                        if (!TextUtils.isEmpty(isyesnotSupport) && isyesnotSupport.equals("1")) {
                            if (String.valueOf(tempList.get(x).get(TAG_BANK_CODE)).equals
                                    (String.valueOf((bankResultList.get(y)).get(TAG_BANK_CODE)))) {
                                if (tempList.get(x).containsKey("isSupportDaiji")) {
                                    (bankResultList.get(y)).put("isSupportDaiji", "1");
                                }
                                if (tempList.get(x).containsKey("isSupportJieji")) {
                                    (bankResultList.get(y)).put("isSupportJieji", "1");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("", "JSONException:" + e.getMessage());
        }
        return bankResultList;
    }

    /**
     * Orders rows by indexNum, ascending. Rows with an empty indexNum come first, and equal
     * indexNum values fall back to comparing bank codes as numbers.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            Map<String, Object> a = (Map<String, Object>) lhs;
            Map<String, Object> b = (Map<String, Object>) rhs;
            String aa = a.get("indexNum").toString();
            String bb = b.get("indexNum").toString();
            // An empty indexNum sorts before a non-empty one and ties with another empty one.
            // indexNum must be non-null in every map, because toString is called on it.
            if (TextUtils.isEmpty(aa)) {
                return TextUtils.isEmpty(bb) ? 0 : -1;
            }

            if (TextUtils.isEmpty(bb)) {
                return 1;
            }
            int aaa;
            int bbb;
            // Both strings go through Integer.valueOf, so they must be decimal integers. For
            // example, equal indexNum 3 with codes 0102 and 0105 gives 102 and 105.
            if (aa.equals(bb)) {
                aa = a.get("key_bankCode").toString();
                bb = b.get("key_bankCode").toString();
                aaa = Integer.valueOf(aa);
                bbb = Integer.valueOf(bb);
            } else {
                aaa = Integer.valueOf(aa);
                bbb = Integer.valueOf(bb);
            }
            // The result is the difference of the two integers. For example, 102 minus 105 gives
            // -3, so 0102 sorts first; indexNum 5 against 2 gives 3, which puts the second row
            // first.
            return aaa - bbb;

        }
    }
}
