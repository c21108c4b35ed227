/*
 * Shows one category of icon packs in a RecyclerView and opens the tapped pack through a
 * PackOpenHelper. initView picks the layout from getItemFlag, attaches an empty BizItemAdapter and
 * wires taps. refreshData then loads the packs for getCategoryCode and shows either the list or
 * the empty view. A tap registers a replay command under the helper's check id, stores the pack
 * and starts the helper's check. onEventMainThread returns the CheckResult to the helper, onResume
 * replays the command, and onDestroy removes it and the workspace observer.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.biz.BizItemAdapter;
import com.chinaums.jnsmartcity.manager.workspacechange.IResWorkSpaceChangeObserver;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration;
import com.chinaums.jnsmartcity.viewcommand.BizItemAdapterItemClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.HideSubscriber;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.model.ShowPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台只读业务入口的基类
 */
public abstract class BizBaseFragment extends OpenBasicFragment implements IResWorkSpaceChangeObserver, IFragmentVisual {

    protected RecyclerView functionRV;             //个人业务存储容器
    protected BizItemAdapter<IconPack> functionAdapter;       //个人业务存储容器Adapter
    private ImageView progressBar;                 //进度动画
    private View llEmpty;                         //暂无服务，占时没功能;
    /**
     * Pack from the latest tap, set just before checkBizPack reads it.
     */
    private ShowPack pack;
    private PackOpenHelper helper;

    @Override
    protected void initView(View view) {
        functionRV = (RecyclerView) view.findViewById(R.id.rv_biz);
        int flag = getItemFlag();
        RecyclerView.LayoutManager lm;
        // Every branch looks up the empty view and spinner and starts the spin; only the layout
        // differs: flag 1 is a vertical list, 0 and 5 a 4-column grid, 3 a 3-column grid, and any
        // other value, e.g. 2 or 4, a 2-column grid.
        switch (flag) {
            case 1:
                lm = new LinearLayoutManager(getActivity());
                llEmpty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;
            case 0:
            case 5:
                lm = new GridLayoutManager(getActivity(), 4);
                llEmpty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;
            case 3:
                lm = new GridLayoutManager(getActivity(), 3);
                llEmpty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;
            default:
                lm = new GridLayoutManager(getActivity(), 2);
                llEmpty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;

        }
        lm.setAutoMeasureEnabled(true);
        functionRV.setLayoutManager(lm);

        // Only flag 2 (grid divider) and flag 3 (white grid divider) get item dividers.
        if (flag == 2) {
            functionRV.addItemDecoration(new RecycleViewItemDecoration(mActivity, R.drawable.recyclerview_grid_divider));
        }
        if (flag == 3) {
            functionRV.addItemDecoration(new RecycleViewItemDecoration(mActivity, R.drawable.recyclerview_grid_divider_white));
        }

        // The adapter starts empty and is filled later by refreshData through update.
        List<IconPack> appList = new ArrayList<>();
        functionAdapter = new BizItemAdapter<>(mActivity, appList, flag);
        functionRV.setAdapter(functionAdapter);

        // The helper id is this fragment's hash code, and the anonymous subclass forwards
        // getPackParams so a subclass override decides the parameters the helper uses.
        helper = new PackOpenHelper(getActivity(), String.valueOf(this.hashCode())) {
            @Nullable
            @Override
            protected String getPackParams(BasePack pack) {
                return BizBaseFragment.this.getPackParams(pack);
            }
        };

        functionAdapter.setOnItemClickListener(new BizItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps rejected by isFastClick are dropped before anything is registered or
                // checked.
                if (isFastClick()) {
                    return;
                }

                // Registered before the check starts so onResume can later perform it under the
                // same check id.
                ViewCommandManager.getInstance().registerCommand(helper.getCheckId(),
                        new BizItemAdapterItemClickCommand(functionAdapter, position));

                pack = functionAdapter.functions.get(position);

                checkBizPack();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Paired with unRegisterObserver in onDestroy; updateFun0 is the callback this receives.
        ResWorkSpaceChangeObservable.getInstance().registerObserver(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Performs the command the last tap registered under this helper's check id; helper is set
        // in initView, so that must have run first.
        ViewCommandManager.getInstance().performCommand(helper.getCheckId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // helper is null if initView never ran, so the check keeps onDestroy from failing then.
        if (helper != null) {
            ViewCommandManager.getInstance().unRegisterCommand(helper.getCheckId());
            helper.onDestroy();
        }
        ResWorkSpaceChangeObservable.getInstance().unRegisterObserver(this);
    }

    @Override
    protected void refreshData() {
        LogUtils.i(getLogTagName());
        // The packs for getCategoryCode are read inside a flowable from RxViewUtils, emitted once
        // as one list and completed; the subscription goes to addSubscribe.
        addSubscribe(RxViewUtils.createFlowable((FlowableEmitter<List<IconPack>> e) -> {
            List<IconPack> bizList = (List<IconPack>) DynamicResourceManager.getInstance()
                    .getIconPackByCategory(getCategoryCode());
            e.onNext(bizList);
            e.onComplete();
        }).subscribeWith(new HideSubscriber<List<IconPack>>(mActivity) {

            @Override
            public void onNext(List<IconPack> bizList) {
                super.onNext(bizList);
                // A null or empty result shows the empty view and hides the list but leaves the
                // adapter's previous items in place.
                if (bizList == null || bizList.isEmpty()) {
                    setServicesVisible(false);
                    return;
                }
                functionAdapter.update(bizList);
                setServicesVisible(true);
            }
        }));
    }

    /**
     * 允许子类修改参数
     */
    @Nullable
    protected String getPackParams(BasePack pack) {
        // Default parameters come from PackDecorator.decorate; the helper reaches this through its
        // forwarding override.
        return PackDecorator.decorate(pack);
    }

    /**
     * 设置加载更多进度动画
     */
    private void setAnimation() {
        // One turn of 0 to 359 degrees every 800 ms, pivoting at 49% of the width and half the
        // height, restarting forever at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.49f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        progressBar.setAnimation(rotateAnimation);
    }

    /**
     * 控制  服务器的显示控制
     */
    private void setServicesVisible(boolean visiable) {
        // Only showing the list stops the spinner; the empty-state branch leaves its animation
        // running.
        if (visiable) {
            progressBar.clearAnimation();
        }
        llEmpty.setVisibility(visiable ? View.GONE : View.VISIBLE);
        functionRV.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(CheckResult event) {
        LogUtils.i(getLogTagName() + "checkCallback()");
        // Hands the result to the helper whose check was started by checkBizPack.
        helper.checkCallback(event);
    }


    private void checkBizPack() {
        try {
            LogUtils.i(getLogTagName());
            // Any exception from the check is logged by message and swallowed, so a failed check
            // ends the tap here.
            helper.checkBizPack(pack);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 处理平台通知。
     */
    @Override
    public void updateFun0() {
        //个人业务。
        setStdIconRefreshed(true);
    }


    /**
     * Chooses the layout and dividers in initView and is also passed to BizItemAdapter.
     */
    @NonNull
    protected abstract int getItemFlag();

    /**
     * Category whose icon packs refreshData loads from DynamicResourceManager.
     */
    @NonNull
    protected abstract String getCategoryCode();

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        // Visibility changes go unchanged to setVisualable.
        setVisualable(visible);
    }
}
