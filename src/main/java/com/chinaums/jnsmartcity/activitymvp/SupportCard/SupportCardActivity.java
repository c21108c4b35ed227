/*
 * Shows the list of banks whose cards are supported, using a presenter built from intent extras.
 * createPresenter reads the extras, applies defaults and stores the isPlugln flag. onCreate then
 * sets the layout and asks the presenter for either the plugln list or the plain list. The
 * presenter answers through updateCardList or showToastHint.
 */
package com.chinaums.jnsmartcity.activitymvp.SupportCard;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activitymvp.AbsBaseActivity;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.Map;

public class SupportCardActivity extends AbsBaseActivity<SupportCardPresenter> implements SupportCardContract.View,
        AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.ppplugin_support_card_list)
    ListView mListView;

    /**
     * Only createPresenter assigns this, from the isPlugln extra. If that has not run, it stays
     * false and onCreate requests the plain list.
     */
    boolean hasPlugln;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cardlist_support_copy, this);
        if (hasPlugln) {
            mPresenter.getSupportCardPlugln();
        } else {
            mPresenter.getSupportCard();
        }
    }

    @Override
    protected SupportCardPresenter createPresenter() {
        // A default applies only when an extra is absent; an extra that is present with a null
        // value passes null on. With no extras at all the presenter gets businessType 10, cardType
        // 2 and subBizType null.
        String businessType = "10";
        if (getIntent().hasExtra("businessType")) {
            businessType = getIntent().getStringExtra("businessType");
        }

        String cardType = "2";
        if (getIntent().hasExtra("cardType")) {
            cardType = getIntent().getStringExtra("cardType");
        }

        String subBizType = null;
        hasPlugln = getIntent().getBooleanExtra("isPlugln", false);
        // The sub-business type is filled only on the plugln path: the mSubBizType extra if
        // present, otherwise 02. Without the flag it stays null.
        if (hasPlugln) {
            if (getIntent().hasExtra("mSubBizType")) {
                subBizType = getIntent().getStringExtra("mSubBizType");
            }else {
                subBizType = "02";
            }
        }

        return SupportCardPresenter.newInstance(this)
                .setmBusinessType(businessType)
                .setmCardType(cardType)
                .setmSubBizType(subBizType);
    }

    @Override
    public void updateCardList(ArrayList<Map<String, Object>> cardList) {
        // Each call builds a new adapter that replaces the previous one, so the rows always show
        // the latest list.
        SupportCardListAdapter adapter = new SupportCardListAdapter(this, cardList);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToastHint(String str) {
        showToast(str);
    }

    @Override
    public void initTitleBar(TitleBarBean bean) {
        bean.getTv_titleText().setText(R.string.ppplugin_fittable_bankcardlist_title);
    }
}
