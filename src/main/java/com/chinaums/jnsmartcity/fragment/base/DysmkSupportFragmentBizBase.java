/*
 * Base for fragments that show either a preset list or one category of icon packs in a
 * RecyclerView, and open a tapped pack through a PackOpenHelper. Callers give the data with
 * setList or setBizPackCategoryCode before refreshData. initView chooses the layout from
 * getItemFlag and wires taps: register a replay command under the helper's check id, remember the
 * pack, start the check. CheckResult events go back to the helper, onResume performs the stored
 * command and onDestroy removes it.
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
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration;
import com.chinaums.jnsmartcity.viewcommand.BizItemAdapterItemClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.model.ShowPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 平台只读业务入口的基类
 */
public abstract class DysmkSupportFragmentBizBase extends OpenBasicFragment {

    /**
     * Random 32-character ASCII string made once per instance and used as the PackOpenHelper id.
     */
    private final String ID = RandomStringUtils.randomAscii(32);

    protected RecyclerView functionRV;             //个人业务存储容器
    /**
     * Stays -1 until initView copies getItemFlag into it; refreshData reads it to decide whether
     * to toggle the empty view.
     */
    private int flag = -1;                      //个人业务存储容器 ，布局  +  业务分类

    protected BizItemAdapter<IconPack> functionAdapter;       //个人业务存储容器Adapter
    private ImageView progressBar;                 //进度动画
    private View ll_empty;                         //暂无服务，占时没功能;
    private ShowPack pack;
    private String bizPackCategoryCode;
    private PackOpenHelper helper;

    /**
     * Preset list from setList; when non-null, refreshData shows it instead of loading by category
     * code.
     */
    private List<IconPack> iconPack;

    @Override
    protected void initView(View view) {
        functionRV = (RecyclerView) view.findViewById(R.id.rv_biz);
        flag = getItemFlag();
        RecyclerView.LayoutManager lm;
        // Flag 1 gets a vertical list and no empty view or spinner, leaving both null; 0 and 6 get
        // a 4-column grid and any other value a 2-column grid, each with the empty view and
        // spinning progress image.
        switch (flag) {
            case 1:
                lm = new LinearLayoutManager(getActivity());
                break;
            case 0:
            case 6:
                lm = new GridLayoutManager(getActivity(), 4);
                ll_empty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;
            default:
                lm = new GridLayoutManager(getActivity(), 2);
                ll_empty = view.findViewById(R.id.ll_empty);
                progressBar = (ImageView) view.findViewById(R.id.progress_bar);
                setAnimation();
                break;

        }
        lm.setAutoMeasureEnabled(true);
        functionRV.setLayoutManager(lm);

        // Only flag 2 gets a divider.
        if (flag == 2) {
            functionRV.addItemDecoration(new RecycleViewItemDecoration(mActivity, R.drawable.recyclerview_grid_divider));
        }

        List<IconPack> appList = new ArrayList<>();
        functionAdapter = new BizItemAdapter<>(mActivity, appList, flag);
        functionRV.setAdapter(functionAdapter);

        // The anonymous subclass forwards getPackParams so a subclass override decides the
        // parameters the helper uses.
        helper = new PackOpenHelper(getActivity(), ID) {
            @Nullable
            @Override
            protected String getPackParams(BasePack pack) {
                return DysmkSupportFragmentBizBase.this.getPackParams(pack);
            }
        };

        functionAdapter.setOnItemClickListener(new BizItemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (isFastClick()) {
                    return;
                }

                // Registered before the check so onResume can perform it later under the same
                // check id.
                ViewCommandManager.getInstance().registerCommand(helper.getCheckId(),
                        new BizItemAdapterItemClickCommand(functionAdapter, position));

                pack = functionAdapter.functions.get(position);

                checkBizPack();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewCommandManager.getInstance().performCommand(helper.getCheckId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper stays null if initView never ran.
        if (helper != null) {
            ViewCommandManager.getInstance().unRegisterCommand(helper.getCheckId());
            helper.onDestroy();
        }
    }

    @Override
    public void refreshData() throws Exception {
        LogUtils.i(getLogTagName());
        // Example: with no preset list, the packs for bizPackCategoryCode are loaded; with a
        // non-null preset list, even an empty one, the category is not consulted and the empty
        // view is shown.
        List<IconPack> bizList = iconPack;
        if (bizList == null) {
            bizList = (List<IconPack>) DynamicResourceManager.getInstance().getIconPackByCategory(bizPackCategoryCode);
        }
        if (bizList == null || bizList.isEmpty()) {
            // Only flags 2, 0 and 6 toggle visibility; flag 1 has no empty view, and others such
            // as 3 keep theirs as it is.
            if (flag == 2 || flag == 0 || flag == 6) {
                setServicesVisible(false);
            }
            return;
        }

        // The lookup and update both run directly in this call on the calling thread.
        functionAdapter.update(bizList);

        if (flag == 2 || flag == 0 || flag == 6) {
            setServicesVisible(true);
        }

    }

    /**
     * 允许子类修改参数
     */
    @Nullable
    protected String getPackParams(BasePack pack) {
        return PackDecorator.decorate(pack);
    }

    /**
     * 设置加载更多进度动画
     */
    private void setAnimation() {
        // Spins 0 to 359 degrees every 800 ms around 49% of the width and half the height,
        // repeating forever at constant speed.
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
        // The spinner animation is not cleared here in either case.
        ll_empty.setVisibility(visiable ? View.GONE : View.VISIBLE);
        functionRV.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(CheckResult event) {
        // Hands the result to the helper whose check was started by checkBizPack.
        helper.checkCallback(event);
    }

    private void checkBizPack() {
        try {
            // Exceptions from the check are logged by message and swallowed.
            helper.checkBizPack(pack);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Category that refreshData loads when no preset list is set.
     */
    public void setBizPackCategoryCode(String bizPackCategoryCode) {
        this.bizPackCategoryCode = bizPackCategoryCode;
    }

    public void setList(List<IconPack> iconPack) {
        this.iconPack = iconPack;
    }

    public List<IconPack> getList() {
        return iconPack;
    }

    /**
     * Layout selector read once in initView and also passed to the adapter.
     */
    @NonNull
    protected abstract int getItemFlag();

}
