/*
 * Lets the user choose cards for a credit card repayment. The screen only renders and forwards
 * events, while CreditCardRepaySelectPresenter drives the View callbacks below. onCreate loads the
 * layout, wires the next button and a guide popup, then asks the presenter for the bound cards.
 * Results from the repayment and add-card screens trigger the same reload. initCardListView must
 * run before notifyCardListChange, because it creates the adapter that notifyCardListChange
 * updates.
 */
package com.chinaums.jnsmartcity.activitymvp.CreditCardRepaySelect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.AddBankCardActivity;
import com.chinaums.jnsmartcity.activity.secondpay.CreditCardRePayAdapter;
import com.chinaums.jnsmartcity.activity.secondpay.CreditCardRepaymentActivity;
import com.chinaums.jnsmartcity.activity.secondpay.view.PinnedReFreshHeaderListView;
import com.chinaums.jnsmartcity.activitymvp.AbsBaseActivity;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.BindBankCard;
import com.chinaums.jnsmartcity.utils.business.BusinessUtils;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.List;

public class CreditCardPepaySelectActivity extends AbsBaseActivity<CreditCardRepaySelectPresenter> implements AbsLayoutActivity.TitleBarLauncher, CreditCardRepaySelectContract.View {
    /**
     * Sent as the pageFrom extra whenever AddBankCardActivity is started from here.
     */
    public static final String ACTIVITY_FLAG = "CreditCardRepaymentSelectActivity";
    CreditCardRePayAdapter sAdapter;
    /**
     * Full-screen guide overlay, built once in initGuidePopWindow and shown or hidden by
     * setGuildUiVisual.
     */
    PopupWindow pop;
    /**
     * Anchor for the guide popup. It is stored by initTitleBar and needed before
     * setGuildUiVisual(true).
     */
    RelativeLayout titleBarRootContainer;

    @BindView(R.id.second_pay_list)
    PinnedReFreshHeaderListView cardListView;

    @BindView(R.id.second_pay_next)
    Button btnNext;

    @BindView(R.id.second_pay_list_container)
    LinearLayout cardListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.second_pay_select, this);
        initUI();
        // initUI runs first, so pop exists by the time presenter callbacks such as
        // setGuildUiVisual can use it.
        mPresenter.queryVABindCard(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the popup window from outliving the activity.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 (repayment screen) falls through into request 2 (add card), so both
                // reload the cards and close the guide overlay.
                case 1:
                    //信用卡还款
                case 2:
                    //绑定银行卡
                    mPresenter.queryVABindCard(this);
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                    }
                    break;
                case 3:
                    // Request 3 returns a list index (0 when the extra is absent) and the changed
                    // card, and the presenter applies them to its list.
                    mPresenter.updateCardListData(data.getIntExtra("index", 0), (BindBankCard) data.getSerializableExtra("cardInfo"));
                    break;
            }
        }

    }

    private void initUI() {
        cardListView.setDividerHeight(0);
        RxViewUtils.click(btnNext, o -> mPresenter.creditPay());
        initGuidePopWindow();
    }

    private void initGuidePopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.second_pay_show_layout, null);
        // Alpha 150 of 255 leaves the overlay background partly see-through. This relies on the
        // inflated layout having a background drawable.
        popView.getBackground().setAlpha(150);
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View btnShowExperience = popView.findViewById(R.id.immediately_experience);
        // The guide's button leaves the next step to the presenter.
        RxViewUtils.click(btnShowExperience, o -> mPresenter.guildViewNextStep());
    }

    @Override
    protected CreditCardRepaySelectPresenter createPresenter() {
        return new CreditCardRepaySelectPresenter();
    }


    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarRootContainer = titleBarBean.getRoot_container();
        titleBarBean.getTv_titleText().setText(R.string.credit_card_payment);
        ImageView iv_menu = titleBarBean.getIv_menu();
        iv_menu.setImageResource(R.drawable.icon_add_black);
        iv_menu.setVisibility(View.VISIBLE);
        RxViewUtils.click(iv_menu, (Object o) -> {
            // Without permission "2" the user is sent to certification instead of the add-card
            // screen. A card added there returns as request 2.
            if (!UserInfoManager.getInstance().checkPermission("2")) {
                BusinessUtils.jumpCertification(CreditCardPepaySelectActivity.this);
            }else{
                Intent intent = new Intent(this, AddBankCardActivity.class);
                intent.putExtra("pageFrom", ACTIVITY_FLAG);
                startActivityForResult(intent, 2);
            }
        });

    }

    @Override
    public void setCardListVisual(boolean isVisual) {
        cardListContainer.setVisibility(isVisual ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showAddBankCardActivityUi() {
        // Same flow as the title-bar add button, but gated on permission "3".
        if (!UserInfoManager.getInstance().checkPermission("3")) {
            BusinessUtils.jumpCertification(CreditCardPepaySelectActivity.this);
        }else{
            Intent intent = new Intent(this, AddBankCardActivity.class);
            intent.putExtra("pageFrom", ACTIVITY_FLAG);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void notifyCardListChange(List<BindBankCard> list) {
        // Relies on sAdapter created in initCardListView, so that method must have run first.
        sAdapter.updataList(list);
        sAdapter.notifyDataSetChanged();
    }

    @Override
    public void setGuildUiVisual(boolean isVisual) {
        // Each branch checks the current state, so repeated calls with the same flag do nothing.
        if (isVisual && pop != null && !pop.isShowing()) {
            pop.showAsDropDown(titleBarRootContainer);
        } else if (!isVisual && pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }


    @Override
    public void showCreditCardPayUi(String oid, BindBankCard rePayCard, BindBankCard inCard) {
        Intent intent = new Intent(this, CreditCardRepaymentActivity.class);
        // The extra keys differ from the parameter names: oid goes in as "type", the incoming card
        // as "receive" and the repay card as "pay".
        intent.putExtra("type", oid);
        intent.putExtra("receive", inCard);
        intent.putExtra("pay", rePayCard);
        startActivityForResult(intent, 1);
    }


    @Override
    public void initCardListView(List<BindBankCard> list) {
        sAdapter = new CreditCardRePayAdapter(this, list);
        // attachToRoot is false, so the header is used only as the pinned view and is not added as
        // a list child.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.listview_head, cardListView, false);
        cardListView.setPinnedHeaderView(headerView);
        cardListView.setAdapter(sAdapter);
    }

    @Override
    public void toastSelectPayAndReceiveAccount() {
        showToast(getString(R.string.second_pay_select_account_prompt));
    }
}
