/*
 * Supplies BizBaseFragment with a fixed category code, item flag 5 and the fragment_home_choice
 * layout, and marks itself visible after the base initView. It matches RecommendServiceFragment
 * except for those three values.
 */
package com.chinaums.jnsmartcity.fragment.home;

import android.support.annotation.NonNull;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.fragment.base.BizBaseFragment;

/**
 * 精品推荐
 */

public class HomeChoiceFragment extends BizBaseFragment {

    @NonNull
    @Override
    protected String getCategoryCode() {
        return "5300500000003";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setVisualable(true);
    }

    @Override
    @NonNull
    protected int getItemFlag() {
        return 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_choice;
    }
}
