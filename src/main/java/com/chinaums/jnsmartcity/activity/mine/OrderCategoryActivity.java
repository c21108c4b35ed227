/*
 * Lets the user pick one bill category from a fixed list and returns it to the caller. initData
 * reads the current category from the launching intent, marks the matching entry and hands all
 * entries to OrderCategoryAdapter. It then listens for item clicks. A click sets result code 1001
 * with the chosen name under the same "category" key and closes the screen.
 */
package com.chinaums.jnsmartcity.activity.mine;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.adapter.mine.OrderCategoryAdapter;
import com.chinaums.jnsmartcity.utils.StringUtil;
import com.chinaums.jnsmartcity.view.MListView;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.jakewharton.rxbinding2.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderCategoryActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher {
    @BindView(R.id.lv_order_category)
    public MListView lvOrderCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_order_category, this);
        initData();
    }

    private void initData() {
        String category = getIntent().getStringExtra("category");
        // A missing or empty extra falls back to the first label, so that entry is shown as
        // chosen.
        if (StringUtil.isEmpty(category)) {
            category = "全部账单";
        }
        List<CategoryItem> orderCategoryItemList = new ArrayList<>();
        orderCategoryItemList.add(new CategoryItem("全部账单", false));
        orderCategoryItemList.add(new CategoryItem("手机充值", false));
        orderCategoryItemList.add(new CategoryItem("公共缴费", false));
        orderCategoryItemList.add(new CategoryItem("应用支付", false));
        orderCategoryItemList.add(new CategoryItem("扫码支付", false));
        orderCategoryItemList.add(new CategoryItem("付款码支付", false));
        orderCategoryItemList.add(new CategoryItem("公交乘车", false));
        orderCategoryItemList.add(new CategoryItem("扫码付款", false));
        // Matching uses exact string equality, so a category outside the eight labels leaves every
        // entry unchosen.
        for (CategoryItem orderCategoryModel : orderCategoryItemList) {
            orderCategoryModel.setChoose(orderCategoryModel.getCategoryName().equals(category) ? true :  false);
        }
        // Row height is 50 scaled by getDensity(); a density of 3 gives 150.
        OrderCategoryAdapter adapter = new OrderCategoryAdapter(this, orderCategoryItemList, R.layout.item_order_category, 50 * getDensity());
        lvOrderCategory.setAdapter(adapter);
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap delivers one result.
        RxAdapterView.itemClickEvents(lvOrderCategory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(event -> {
                    CategoryItem order = (CategoryItem) event.view().getAdapter().getItem(event.position());
                    // Skips clicks for which the adapter returns no item at that position.
                    if (order == null) return;
                    Intent intent = new Intent();
                    intent.putExtra("category", order.categoryName);
                    setResult(1001, intent);
                    finish();
                });
    }

    @Override
    public void initTitleBar(TitleBarBean titleBarBean) {
        titleBarBean.getTv_titleText().setText("账单类别");
    }

    /**
     * Holds one entry's label and whether it is the selected one; choose is a boxed Boolean that
     * initData sets for every entry.
     */
    public static class CategoryItem {
        private String categoryName;
        private Boolean choose;

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setChoose(Boolean choose) {
            this.choose = choose;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public Boolean getChoose() {
            return choose;
        }

        public CategoryItem(String categoryName, Boolean choose) {
            this.categoryName = categoryName;
            this.choose = choose;
        }
    }
}
