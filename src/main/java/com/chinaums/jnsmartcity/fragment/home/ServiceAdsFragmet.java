/*
 * Inflates fragment_service_ads, and its only other behavior is passing IFragmentVisual visibility
 * changes on to setVisualable; initView and refreshData have empty bodies.
 */
package com.chinaums.jnsmartcity.fragment.home;

import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.fragment.base.OpenBasicFragment;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;

public class ServiceAdsFragmet extends OpenBasicFragment implements IFragmentVisual {

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void refreshData() throws Exception {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_ads;
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        setVisualable(visible);
    }
}
