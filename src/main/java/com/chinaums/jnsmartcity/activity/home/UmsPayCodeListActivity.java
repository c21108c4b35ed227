/*
 * Shows the user's bank cards and, once a card is chosen or found, opens UmsPayCodeShowActivity
 * with that card and closes itself. The card list comes from the BankCardListManager singleton and
 * is copied into the adapter's list by updateFun0. updateFun0 runs 500 ms after the view is set
 * up, and it is also the ICardNumObserver callback registered in onCreate. Tapping a card first
 * requests a token; depending on the reply, the user may pass through HelpWebActivity with HTML
 * from the server. If there are no cards, a dialog offers AddBankCardActivity, and the card number
 * it returns is matched on a later refresh.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;

import com.chinaums.dalianbuy.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.adapter.card.AdapterCardBag;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.BankCardListManager;
import com.chinaums.jnsmartcity.manager.cardbagmanager.ICardNumObserver;
import com.chinaums.jnsmartcity.model.MyBankCardItemBean;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.buspay.GetTokenForUmsAddCardAction;
import com.chinaums.retrofitnet.api.bean.buspay.VerifyUmsBindCardAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UmsPayCodeListActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher, ICardNumObserver {

    @BindView(R.id.lv_cards)
    ListView lvCards;

    private AdapterCardBag adapter;
    /**
     * This list is shared with the adapter, so it is refilled in place and never replaced.
     */
    private List<MyBankCardItemBean> mBankCardItemBeanList = new ArrayList<>();
    /**
     * Card number returned by AddBankCardActivity, and null until then; updateFun0 opens the show
     * screen for the card with this number.
     */
    private String bindedCardNo;
    /**
     * The card tapped last, kept so that the network callbacks and onActivityResult can still
     * reach it after the request returns.
     */
    private MyBankCardItemBean selectCard;

    /**
     * Request codes that let onActivityResult tell the add-card result apart from the bind-page
     * result.
     */
    private final int REQUEST_CODE_ADD_CARD = 0x65;
    private final int REQUEST_CODE_UMS_ADD = 0x66;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.chinaums.jnsmartcity.R.layout.activity_bus_take_one_code, this);
        // Unregistered in onDestroy, so the manager stops reaching this activity once it is gone.
        BankCardListManager.getInstance().registerObserver(this);
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText(getString(com.chinaums.jnsmartcity.R.string.preferences_decode_QR_title));
    }

    private void initView() {
        adapter = new AdapterCardBag(this, mBankCardItemBeanList);
        lvCards.setAdapter(adapter);
        lvCards.setOnItemClickListener((parent, view, position, id) -> {
            verifyUmsBindCard(mBankCardItemBeanList.get(position));
        });
        // The first fill of the list is posted to run 500 ms later instead of running inside
        // onCreate.
        lvCards.postDelayed(this::updateFun0,500);
    }

    private void verifyUmsBindCard(MyBankCardItemBean itemBean) {
        selectCard = itemBean;
        AppNetUtils.getUmsAddCardToken(selectCard.getCardNumber())
            .subscribe(new JsonObserverWithLoading<GetTokenForUmsAddCardAction.Response>(this){
                @Override
                public void onSuccess(GetTokenForUmsAddCardAction.Response response) {
                    // Only isVaToken equal to "true" together with an empty token leads to the
                    // bind-verification page. Every other reply, such as isVaToken "false", goes
                    // straight to the show screen.
                    if(TextUtils.equals(response.getIsVaToken(),"true")) {
                        if(TextUtils.isEmpty(response.getToken())) {
                            AppNetUtils.verifyUmsBindCard(selectCard.getCardPhone(), selectCard.getCardNumber(), UserInfoManager.getInstance().getRealName())
                                    .subscribe(new JsonObserverWithLoading<VerifyUmsBindCardAction.Response>(UmsPayCodeListActivity.this) {
                                        @Override
                                        public void onSuccess(VerifyUmsBindCardAction.Response response) {
                                            Intent intent = new Intent(UmsPayCodeListActivity.this, HelpWebActivity.class);
                                            intent.putExtra("helpCode", 129);
                                            // The HTML returned by the verify call is handed to
                                            // HelpWebActivity under the key "keyData".
                                            intent.putExtra("keyData", response.getHtml());
                                            UmsPayCodeListActivity.this.startActivityForResult(intent, REQUEST_CODE_UMS_ADD);
                                        }
                                    });
                        } else {
                            startUmsActivity(selectCard);
                        }
                    } else {
                        startUmsActivity(selectCard);
                    }
                }
            });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful add only stores the returned card number for updateFun0 to match; nothing
        // is opened here.
        if(requestCode == REQUEST_CODE_ADD_CARD && resultCode == RESULT_OK){
            bindedCardNo = data.getStringExtra("bindCard");
            return;
        } else if (REQUEST_CODE_UMS_ADD == requestCode){
            startUmsActivity(selectCard);
        }
    }

    @Override
    public void updateFun0() {
        // Refills the shared list from the manager's current cards before any matching is done.
        mBankCardItemBeanList.clear();
        mBankCardItemBeanList.addAll(BankCardListManager.getInstance().getmBankCardItemBeanList());
        if(mBankCardItemBeanList.size()!= 0) {
            for (MyBankCardItemBean itemBean : mBankCardItemBeanList) {
                // A null bindedCardNo matches no non-null card number. The loop stops at the first
                // match because startUmsActivity finishes this activity.
                if (TextUtils.equals(bindedCardNo, itemBean.getCardNumber())) {
                    startUmsActivity(itemBean);
                    break;
                }
            }
        } else {
            Common.showHintDialog(this,getResources().getString(com.chinaums.jnsmartcity.R.string.prompt),getString(com.chinaums.jnsmartcity.R.string.pls_bind_bank_card),()->{
                // 跳转到添加银行卡的页面
                startActivityForResult(new Intent(UmsPayCodeListActivity.this, AddBankCardActivity.class),REQUEST_CODE_ADD_CARD);
            });

        }
        // Runs on both branches, so the list view always reflects the refilled data.
        adapter.notifyDataSetChanged();
    }


    private void startUmsActivity(MyBankCardItemBean itemBean) {
        // 这个地方使用传入的这张卡
        Intent intent = new Intent(UmsPayCodeListActivity.this,UmsPayCodeShowActivity.class);
        // The card is cast to Serializable and passed under "cardNum"; finish removes this screen
        // from the back stack.
        intent.putExtra("cardNum", (Serializable) itemBean);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BankCardListManager.getInstance().unRegisterObserver(this);
    }
}
