/*
 * Lists service packs by category. initView builds four fixed categories, each with an id string,
 * a color and a title. addBizPacksFragment then adds one vertical container per category inside
 * lst_biz_packs and places a DysmkSupportFragmentBiz in each. Container ids are handed out in
 * sequence from a layout resource id, so after recreation the same index gets the same id, and a
 * restored fragment there is reused with fresh data. onResume tells the child fragments they are
 * visible.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.fragment.base.DysmkSupportFragmentBiz;
import com.chinaums.jnsmartcity.model.BizPackCategoryData;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;

public class MoreBizActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {


    /**
     * Upper limit on categories; above it no section is built at all and a toast is shown instead.
     */
    private static final int MAX_CATEGORY = 10;
    ArrayList<BizPackCategoryData> bizCategoryDatas;
    private LinearLayout llBizContainer;
    /**
     * Starting value for the generated container ids; with four categories the containers get
     * base, base+1, base+2 and base+3, and a new activity instance starts again from base.
     */
    int idbase = R.layout.list_bank_card_footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_biz_more, this);
        initView();
    }


    @Override
    public void initTitleBar(TitleBarBean mTitleBarBean) {
        mTitleBarBean.getTv_titleText().setText(R.string.title_life_all_service);
        mTitleBarBean.getTv_menuText().setPadding(0, 0, 40, 0);
    }

    private void initView() {
        llBizContainer = findViewById(R.id.lst_biz_packs);
        bizCategoryDatas = new ArrayList<>();
        bizCategoryDatas.add(new BizPackCategoryData("5300500000006", getResources().getColor(R.color.service_blue), getString(R.string.title_government_service)));
        bizCategoryDatas.add(new BizPackCategoryData("5300500000007", getResources().getColor(R.color.service_red), getString(R.string.title_public_service)));
        bizCategoryDatas.add(new BizPackCategoryData("5300500000008", getResources().getColor(R.color.service_yellow), getString(R.string.title_health_service)));
        bizCategoryDatas.add(new BizPackCategoryData("5300500000011", getResources().getColor(R.color.service_green), getString(R.string.title_common_pay_service)));

        addBizPacksFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.noticifySubV4FragmentVisual(MoreBizActivity.this, true);
    }

    /**
     * 为每个业务分类动态创建FragmentView 来显示对应的业务套餐内容
     */
    private void addBizPacksFragment() {
        // The limit is checked before any view is added, so exceeding it leaves the container
        // empty rather than partly filled.
        if (bizCategoryDatas.size() > MAX_CATEGORY) {
            showToast(getString(R.string.hint_biz_pack_category_num_over_flow));
            return;
        }

        for (int i = 0; i < bizCategoryDatas.size(); i++) {
            LinearLayout vContent = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vContent.setLayoutParams(params);
            // The ids must repeat across recreation so that findFragmentById below matches a
            // fragment the fragment manager has restored.
            vContent.setId(idbase++);
            vContent.setOrientation(LinearLayout.VERTICAL);
            // The container joins the hierarchy before the lookup and the add, so its id exists
            // when the fragment is attached to it.
            llBizContainer.addView(vContent);
            Object restoredFragment = getSupportFragmentManager().findFragmentById(vContent.getId());
            // A restored fragment already occupies this container; adding another would put two
            // fragments in one slot, so this one only receives the category data.
            if (restoredFragment instanceof DysmkSupportFragmentBiz) {
                ((DysmkSupportFragmentBiz) restoredFragment).setData(bizCategoryDatas.get(i));
                continue;
            }
            DysmkSupportFragmentBiz bizPackFragment = new DysmkSupportFragmentBiz();
            bizPackFragment.setData(bizCategoryDatas.get(i));
            // When nothing was restored, a new fragment is created, given its category and
            // attached to this container's id.
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), bizPackFragment, vContent.getId());
        }
    }

}
