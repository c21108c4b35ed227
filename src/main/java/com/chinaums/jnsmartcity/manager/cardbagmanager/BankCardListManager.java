/*
 * Keeps the in-memory list of a user's bank cards, loads it from the network, caches it per user
 * in preferences and notifies ICardNumObserver listeners of changes. The single instance registers
 * with LoginStatusChangeManager when it is first created, so a login triggers a load and a logout
 * empties the list. A load runs cardCountQuery; on success it converts the response into
 * MyBankCardItemBean items, writes the cache, then notifies observers and after them the optional
 * LoadCardResultListener. setContext supplies the context used by the network observers and by
 * cache reads and writes. setBankCardItemBeanList replaces the list and uploads its order.
 */
package com.chinaums.jnsmartcity.manager.cardbagmanager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.logstatusmanager.ILoginStatusChangeObserver;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusModel;
import com.chinaums.jnsmartcity.manager.observerbase.AbsObservable;
import com.chinaums.jnsmartcity.model.BankCode;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.jnsmartcity.net.dyaction.accountsys.AccountQueryBankCardListAction;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.usersys.QueryBankCardListAction;
import com.chinaums.retrofitnet.api.bean.usersys.ResortBankCardListAction;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;

import java.util.ArrayList;
import java.util.List;

/**
 * description 实体卡管理者
 */

public class BankCardListManager extends AbsObservable<ICardNumObserver> implements ILoginStatusChangeObserver{

    private static BankCardListManager instance;
    /**
     * Stops overlapping requests: it is set before a query starts and cleared in onSuccess and in
     * onFail.
     */
    private boolean isLoadingVirtualCardData = false;
    /**
     * The getters return this list object directly and loads and clears change it in place, so
     * callers holding it see those changes until setBankCardItemBeanList swaps in another list.
     */
    private List<MyBankCardItemBean> mBankCardItemBeanList = new ArrayList<>();
    private Context context;
    /**
     * There is one optional listener; setting a new one replaces the previous one.
     */
    private LoadCardResultListener callListener;



    /**
     * updateFun0 carries no data, so observers have to read the list from this manager afterwards.
     */
    private void notifyObservers() {
        for (ICardNumObserver observer : observers) {
            observer.updateFun0();
        }
    }

    @Override
    public void updateFun1(LoginStatusModel.eLoginStatus arg) {
        // Statuses other than LOG_IN and LOG_OUT are ignored.
        if (arg.equals(LoginStatusModel.eLoginStatus.LOG_IN)) { //登录了
            sendLoadBankCardDataMessage();
        } else if (arg.equals(LoginStatusModel.eLoginStatus.LOG_OUT)) { //logout了
            sendClearBankCardDatasMessage();
        }
    }

    //单例模式
    private BankCardListManager() {
        LoginStatusChangeManager.getInstance().registerObserver(this);
    }

    public synchronized static BankCardListManager getInstance() {
        if (instance == null) {
            instance = new BankCardListManager();
        }
        return instance;
    }


    /**
     * description 监听加载结果
     */
    public interface LoadCardResultListener {
        void success();

        void error(String error);
    }

    public synchronized void setLoadCardResultListener(LoadCardResultListener listener){
        callListener = listener;
    }


    public synchronized void setContext(Context context) {
        this.context = context;
    }




    /**
     * 发送清除实体卡信息的message
     */
    public synchronized void sendClearBankCardDatasMessage() {
        mBankCardItemBeanList.clear();
        notifyObservers();
    }


    /**
     * 发送需要从网络获得实体卡信息的message
     */
    public synchronized void sendLoadBankCardDataMessage() {
        // A call made while a query is running is dropped, not queued; the caller then relies on
        // the running query's notification.
        if (!isLoadingVirtualCardData) {
            isLoadingVirtualCardData = true;
            cardCountQuery();
        }
    }

    /**
     * 查询实体卡列表
     */
    public void cardCountQuery() {
        AppNetUtils.queryBankList().subscribe(new JsonObserver<QueryBankCardListAction.Response>(context) {
            @Override
            public void onSuccess(QueryBankCardListAction.Response data) {
                // A zero count or a null list is treated as an empty result, which still clears
                // the list and overwrites the cache.
                if (data.getCount() == 0 || data.getList() == null) {
                    bankCardDataConvert(null);
                } else {
                    bankCardDataConvert(data.getList()); //先转换，然后发通知
                }
                isLoadingVirtualCardData = false;
                // Observers are notified before the listener, and both see the list as already
                // converted.
                notifyObservers();
                if (callListener!=null){
                    callListener.success();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                // On failure the list and cache stay as they were and observers are not notified;
                // only the listener receives the error message.
                isLoadingVirtualCardData = false;
                if (callListener!=null){
                    callListener.error(throwable.getErrorMsg());
                }
            }
        });
    }


    /**
     * 实体卡信息数据转换
     */
    private void bankCardDataConvert(List<AccountQueryBankCardListAction.BankCardData> items) {
        // The list is cleared first, so each load replaces it instead of appending to it.
        if (mBankCardItemBeanList != null && mBankCardItemBeanList.size() > 0) {
            mBankCardItemBeanList.clear();
        }
        if (items != null && items.size() > 0) {
            for (AccountQueryBankCardListAction.BankCardData card : items) {
                MyBankCardItemBean bean = getMyBankCardItemBean(card);
                mBankCardItemBeanList.add(bean);
            }
        }
        // The cache is written for every result once a context is set. An empty result replaces
        // any earlier cached JSON with an empty list.
        if (mBankCardItemBeanList != null && context != null) {
            SpUtils.saveStringWithUser(context, "data_key_card_list", JSON.toJSONString(mBankCardItemBeanList));
        }
    }

    private MyBankCardItemBean getMyBankCardItemBean(AccountQueryBankCardListAction.BankCardData card) {
        MyBankCardItemBean bean = new MyBankCardItemBean();
        bean.setBankName(card.getBankName());
        String cardType = "";
        // A code starting with 99 gets an empty type label. Otherwise card type "1" is labelled
        // credit card and any other value debit card: code 9901 with type 1 gives an empty label,
        // while code 0102 with type 0 gives debit card.
        if (card.getBankCode().startsWith("99")) { // 以99开头的卡不区分借记卡和信用卡
            cardType = "";
        } else if ("1".equals(card.getCardType())) {
            cardType = "信用卡";
        } else {
            cardType = "借记卡";
        }
        bean.setCardType(cardType);
        bean.setCardNumber(card.getCardNo());
        // The logo, the background and the background logo all come from the BankCode entry for
        // the same code.
        bean.setBankLog(BankCode.getBank(card.getBankCode()).bankLog);
        bean.setBankCode(card.getBankCode());
        bean.setBankBg(BankCode.getBank(card.getBankCode()).bankBg);
        bean.setBankBgLog(BankCode.getBank(card.getBankCode()).bankBgLog);
        bean.setCardPhone(card.getCardPhone());
        bean.setCardId(card.getCardId());
        bean.setCardOrder(card.getCardOrder());
        return bean;
    }

    public List<MyBankCardItemBean> getmBankCardItemBeanList() {
        return mBankCardItemBeanList;
    }

    public void setBankCardItemBeanList(List<MyBankCardItemBean> mBankCardItemBeanList) {
        // The passed list becomes the shared list by reference, and its order is sent to the
        // server before observers are told.
        this.mBankCardItemBeanList = mBankCardItemBeanList;
        resortBankCardList();
        notifyObservers();
    }

    /**
     * description 重新排序
     */
    public void resortBankCardList() {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < mBankCardItemBeanList.size(); i++) {
                // Each card id maps to a descending rank, with the first card given the list size
                // and the last given 1: cards A, B, C give A=3, B=2, C=1.
                json.put(mBankCardItemBeanList.get(i).getCardId(), mBankCardItemBeanList.size() - i);
            }
        } catch (Exception e) {

        }

        AppNetUtils.resortBankCardList(json).subscribe(new JsonObserver<ResortBankCardListAction.Response>(context) {
            @Override
            public void onSuccess(ResortBankCardListAction.Response data) {
                // A success only writes a log line, and onFail does nothing, so the local order
                // stays as set whatever the server answers.
                LogUtils.d("上传卡列表成功");
            }

            @Override
            public boolean onTokenFail(Throwable e) {
                return true;
            }

            @Override
            public void onFail(ResponseThrowable throwable) {

            }
        });
    }

    public List<MyBankCardItemBean> getBankCardListFromSp() {
        String cardListJsonStr = SpUtils.getStringWithUser(context, "data_key_card_list");
        // The shared list is emptied before the cache is read, so it stays empty until parsing
        // fills it.
        mBankCardItemBeanList.clear();
        if (TextUtils.isEmpty(cardListJsonStr)) {
            sendLoadBankCardDataMessage(); //本地无缓存时从网络加载
            // On a cache miss a network load starts and a new empty list is returned instead of
            // the shared one; the loaded cards arrive later through observers.
            return new ArrayList<>();
        }
        List<MyBankCardItemBean> cardSpList = JSON.parseArray(cardListJsonStr, MyBankCardItemBean.class);
        mBankCardItemBeanList.addAll(cardSpList);
        // On a hit the cached entries fill the shared list, and that list is what is returned.
        return mBankCardItemBeanList;
    }
}
