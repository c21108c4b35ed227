/*
 * Shows one category described by a BizPackCategoryData, which must be given through setData
 * before initView runs. After the base class builds its grid, initView fills the header from the
 * data: the tag colour on the colour bar, the description as the title. It then passes the
 * category code to the base for refreshData, hides the manage view and registers for workspace
 * changes until onDestroy.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.workspacechange.IResWorkSpaceChangeObserver;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.model.BizPackCategoryData;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;
import com.dorsaza.opensdk.download.model.BasePack;

public class DysmkSupportFragmentBiz extends DysmkSupportFragmentBizBase implements IResWorkSpaceChangeObserver ,IFragmentVisual {

    @NonNull
    @BindView(R.id.category_title)
    TextView tvTitle;
    @NonNull
    @BindView(R.id.category_manager)
    TextView categoryManager;
    @NonNull
    @BindView(R.id.category_title_color)
    View titleLeftColor;
    @NonNull
    private BizPackCategoryData data;


    @NonNull
    @Override
    protected int getItemFlag() {
        // Flag 6 gives a 4-column grid with the empty view and spinner in the base class.
        return 6;
    }

    @Override
    @Nullable
    protected String getPackParams(BasePack pack) {
        // Pack parameters come from PackDecorator.analyticsEvent instead of the base's decorate.
        return PackDecorator.analyticsEvent(getActivity(), pack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_support_biz_gv;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The colour bar's background must be a GradientDrawable or this cast throws.
        GradientDrawable drawable = (GradientDrawable) titleLeftColor.getBackground();
        drawable.setColor(data.getTagColor());
        tvTitle.setText(data.getBizCategoryDes());
        // The code is stored for refreshData; no data is loaded here.
        setBizPackCategoryCode(data.getBizCategoryCode());
        categoryManager.setVisibility(View.GONE);
        ResWorkSpaceChangeObservable.getInstance().registerObserver(this);

    }


    @Override
    public void updateFun0() {
        setStdIconRefreshed(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResWorkSpaceChangeObservable.getInstance().unRegisterObserver(this);

    }

    @NonNull
    public BizPackCategoryData getData() {
        return data;
    }

    public void setData(@NonNull BizPackCategoryData data) {
        this.data = data;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        setVisualable(visible);
    }
}
