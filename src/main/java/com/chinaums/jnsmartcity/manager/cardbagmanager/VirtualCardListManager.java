/*
 * Holds the user's virtual cards in two lists, one for consumption cards and one for certificate
 * cards, fetched from the network and announced to ICardNumObserver listeners. The single instance
 * registers for login status changes when it is created: a login starts a load and a logout
 * empties both lists. A load first checks the user's permission and, if it is missing, sends the
 * user to login; a successful query is flattened into ConsumeCardBean items and split into the two
 * lists by card type code. The getters fill an empty list with placeholder cards of the expected
 * types, so callers never get an empty list.
 */
package com.chinaums.jnsmartcity.manager.cardbagmanager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.manager.LoginHelper;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.ILoginStatusChangeObserver;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusChangeManager;
import com.chinaums.jnsmartcity.manager.logstatusmanager.LoginStatusModel;
import com.chinaums.jnsmartcity.manager.observerbase.AbsObservable;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.QueryConsumeCardListAction;
import com.chinaums.retrofitnet.callback.JsonObserver;
import com.chinaums.smartcity.commonlib.retrofitnet.exception.ResponseThrowable;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description 虚拟卡管理者
 */

public class VirtualCardListManager extends AbsObservable<ICardNumObserver> implements ILoginStatusChangeObserver {

    /**
     * These codes are matched against each card's type when the response is split; cards of any
     * other type are dropped.
     */
    public final static String IDENTITY_CARD_TYPE = "0001";  //实体卡凭证
    public final static String EXPRESS_WAY_CARD_TYPE = "0212"; //高速通行卡
    public final static String TRIP_CARD_TYPE = "0211"; //一卡畅行卡

    private static VirtualCardListManager instance;
    /**
     * Stops overlapping queries; it is cleared on success, on failure and when the permission
     * check fails.
     */
    private boolean isLoadingVirtualCardData = false;
    private List<ConsumeCardBean> mConsumeCardItemBeanList = new ArrayList<>();
    private List<ConsumeCardBean> mCertificateCardItemBeanList = new ArrayList<>();
    private Context context;

    private void notifyObservers() {
        for (ICardNumObserver observer : observers) {
            observer.updateFun0();
        }
    }

    @Override
    public void updateFun1(LoginStatusModel.eLoginStatus arg) {
        // Statuses other than LOG_IN and LOG_OUT are ignored.
        if (arg.equals(LoginStatusModel.eLoginStatus.LOG_IN)) { //登录了
            sendLoadVirtualCardDataMessage();
        } else if (arg.equals(LoginStatusModel.eLoginStatus.LOG_OUT)) { //logout了
            sendClearVirtualCardDataMessage();
        }
    }

    //单例模式
    private VirtualCardListManager() {
        LoginStatusChangeManager.getInstance().registerObserver(this);
    }

    public synchronized static VirtualCardListManager getInstance() {
        if (instance == null) {
            instance = new VirtualCardListManager();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    /**
     * 发送清除虚拟卡信息的message
     */
    private synchronized void sendClearVirtualCardDataMessage() {
        mConsumeCardItemBeanList.clear();
        mCertificateCardItemBeanList.clear();
        notifyObservers();
    }


    /**
     * 发送需要从网络获得虚拟卡信息的message
     */
    public synchronized void sendLoadVirtualCardDataMessage() {
        if (!isLoadingVirtualCardData) {
            isLoadingVirtualCardData = true;
            queryVirtualData();
        }
    }

    /**
     * 查询虚拟卡列表，事先判断是否登录
     */
    private void queryVirtualData() {
        // Without permission "1" the user is sent to login instead of a query being made; context
        // must then be an Activity, or the cast throws ClassCastException.
        if (!UserInfoManager.getInstance().checkPermission("1")) {
            LoginHelper.login((Activity) context);
            // The flag is cleared so that a later call, for example after logging in, can start a
            // query again.
            isLoadingVirtualCardData = false;
            return;
        }
        AppNetUtils.queryConsumeCardList().subscribe(new JsonObserver<List<QueryConsumeCardListAction.Response>>(context) {
            @Override
            public void onSuccess(List<QueryConsumeCardListAction.Response> result) {
                bankCardDataConvert(result); //先转换，然后发通知
                isLoadingVirtualCardData = false;
                notifyObservers();
            }

            @Override
            public void onError(Throwable e) {
                // A ResponseThrowable goes through onFail and shows a toast; any other error only
                // clears the flag, with no toast and no observer notification.
                if (e instanceof ResponseThrowable){
                    onFail((ResponseThrowable) e);
                } else {
                    isLoadingVirtualCardData = false;
                }
            }

            @Override
            public void onFail(ResponseThrowable throwable) {
                isLoadingVirtualCardData = false;
                ToastUtils.makeText(context,throwable.getErrorMsg()).show();
            }
        });

    }


    /**
     * 虚拟卡信息数据转换
     *
     * @param items 后台获取的List_VirtualCard
     */
    private void bankCardDataConvert(List<QueryConsumeCardListAction.Response> items) {
        if (mConsumeCardItemBeanList != null && mConsumeCardItemBeanList.size() > 0) {
            mConsumeCardItemBeanList.clear();
        }
        if (mCertificateCardItemBeanList != null && mCertificateCardItemBeanList.size() > 0) {
            mCertificateCardItemBeanList.clear();
        }
        // All cards are first collected into one flat list and are split by type afterwards.
        List<ConsumeCardBean> consumeCardBeanList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (QueryConsumeCardListAction.Response card : items) {
                String cardType = card.getVcardType();
                // A group with cards gives one bean per card, carrying its number and property
                // JSON. A group with no cards gives a single bean with an empty number and no
                // property JSON, so its type still appears.
                if (card.getTotalElement() > 0) {
                    for (QueryConsumeCardListAction.Response.CardListBean cardData : card.getCardList()) {
                        ConsumeCardBean bean = new ConsumeCardBean();
                        bean.setCardType(cardType);
                        bean.setCardNo(cardData.getVcardNo());
                        bean.setPropJson(cardData.getPropJson());
                        consumeCardBeanList.add(bean);
                    }
                } else {
                    ConsumeCardBean bean = new ConsumeCardBean();
                    bean.setCardType(cardType);
                    bean.setCardNo("");
                    consumeCardBeanList.add(bean);
                }
            }
        }
        for (ConsumeCardBean consumeCardBean : consumeCardBeanList) {
            // For example, a group of type 0211 with no cards and a group of type 0001 with two
            // cards give one placeholder in the consumption list and two entries in the
            // certificate list.
            switch (consumeCardBean.getCardType()) {
                case IDENTITY_CARD_TYPE:
                    mCertificateCardItemBeanList.add(consumeCardBean);
                    break;
                case TRIP_CARD_TYPE:
                    mConsumeCardItemBeanList.add(consumeCardBean);
                    break;
                case EXPRESS_WAY_CARD_TYPE:
                    mConsumeCardItemBeanList.add(consumeCardBean);
                    break;
            }
        }
    }


    public List<ConsumeCardBean> getConsumeCardList() {
        // The placeholders go into the shared list itself and stay there until the next load or
        // logout clears it.
        if (mConsumeCardItemBeanList.size() == 0) {
            //列表为空时填充默认卡片数据
            ConsumeCardBean tripCard = new ConsumeCardBean();
            tripCard.setCardType(TRIP_CARD_TYPE);
            tripCard.setCardNo("");

            ConsumeCardBean expressWayCard = new ConsumeCardBean();
            expressWayCard.setCardType(EXPRESS_WAY_CARD_TYPE);
            expressWayCard.setCardNo("");

            // The placeholders are ordered with the trip card first and the expressway card
            // second.
            mConsumeCardItemBeanList.add(tripCard);
            mConsumeCardItemBeanList.add(expressWayCard);
        }
        return mConsumeCardItemBeanList;
    }

    public List<ConsumeCardBean> getCertificateCardList() {
        // When the list is empty, one empty certificate placeholder is added and kept in the
        // shared list, like the consumption placeholders.
        if (mCertificateCardItemBeanList.size() == 0) {
            // 列表为空时填充默认卡片数据
            ConsumeCardBean card = new ConsumeCardBean();
            card.setCardType(IDENTITY_CARD_TYPE);
            card.setCardNo("");

            mCertificateCardItemBeanList.add(card);
        }

        return mCertificateCardItemBeanList;
    }


    /**
     * As a non-static inner class, each bean holds a reference to the manager that created it and
     * can only be built through a manager instance.
     */
    public class ConsumeCardBean {
        private String cardType;
        private String cardNo;
        /**
         * Holds per-card properties from the server; it stays null for placeholder beans.
         */
        private JSONObject propJson;

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public JSONObject getPropJson() {
            return propJson;
        }

        public void setPropJson(JSONObject propJson) {
            this.propJson = propJson;
        }
    }

}
