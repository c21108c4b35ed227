/*
 * Builds the home service list as a set of business categories, each holding the icon packs that
 * DynamicResourceManager has for its category code. initView creates every category, keeps the
 * full set in allCategoryDate, and removes the ones with no packs from bizCategoryDate, the list
 * shown by the adapter. When the resource workspace changes, updateFun0 reloads the packs for all
 * categories on an Rx flowable. It then refills the shown list in place, so the adapter sees the
 * new data. A PackOpenHelper shares a random ID with the adapter, and its check command runs on
 * every resume and is unregistered in onDestroy.
 */
package com.chinaums.jnsmartcity.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.adapter.service.ServiceListAdapter;
import com.chinaums.jnsmartcity.fragment.base.BasicFragment;
import com.chinaums.jnsmartcity.fragment.home.ServiceAdsFragmet;
import com.chinaums.jnsmartcity.manager.workspacechange.IResWorkSpaceChangeObserver;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.model.BizPackCategoryData;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.HideSubscriber;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 首页主服务
 */
public class ServiceBizFragment extends BasicFragment implements IResWorkSpaceChangeObserver {

    @BindView(R.id.tv_title)
    public TextView tvTitle;


    //要展示的大类数据
    private ArrayList<BizPackCategoryData> bizCategoryDate;
    //全部大类，每次刷新从中取有服务的展示
    private ArrayList<BizPackCategoryData> allCategoryDate;

    @BindView(R.id.rv_my_service)
    public RecyclerView rvMyService;
    private ServiceListAdapter serviceListAdapter;
    private PackOpenHelper helper;
    /**
     * A random 32-character printable-ASCII string is made per fragment instance and passed to
     * both the helper and the adapter.
     */
    private final String ID = RandomStringUtils.randomAscii(32);

    @Override
    protected void initView() {
        // The ads fragment is placed into the top_title container above the service list.
        addFragment(R.id.top_title, new ServiceAdsFragmet());
        //大类编码
        bizCategoryDate = new ArrayList<>();
        //公共支付
        bizCategoryDate.add(new BizPackCategoryData("5300500000011", getResources().getColor(R.color.service_green), getString(R.string.title_common_pay_service)));
        //公共
        bizCategoryDate.add(new BizPackCategoryData("5300500000007", getResources().getColor(R.color.service_red), getString(R.string.title_public_service)));
        //卫健
        bizCategoryDate.add(new BizPackCategoryData("5300500000008", getResources().getColor(R.color.service_yellow), getString(R.string.title_health_service)));
        //政务
        bizCategoryDate.add(new BizPackCategoryData("5300500000006", getResources().getColor(R.color.service_blue), getString(R.string.title_government_service)));
        // Two more categories come before "other", and they reuse the yellow and blue colours. The
        // list order here is the display order.
        bizCategoryDate.add(new BizPackCategoryData("5300500000014", getResources().getColor(R.color.service_yellow), getString(R.string.title_styj_service)));
        bizCategoryDate.add(new BizPackCategoryData("5300500000015", getResources().getColor(R.color.service_blue), getString(R.string.title_cygj_service)));
        //其他
        bizCategoryDate.add(new BizPackCategoryData("5300500000013", getResources().getColor(R.color.service_rest), getString(R.string.title_rest_service)));

        tvTitle.setText(getResources().getString(R.string.government_service));

        // The copy is taken before filtering, so categories with no packs now can still appear
        // after a later refresh.
        allCategoryDate = new ArrayList<>(bizCategoryDate);
        // The explicit iterator allows removing categories that have no packs (yet) from the shown list
        // while looping; allCategoryDate keeps them for updateFun0.
        // Removing inside a for-each loop would throw ConcurrentModificationException.
        Iterator<BizPackCategoryData> dataIterator = bizCategoryDate.iterator();
        while (dataIterator.hasNext()) {
            BizPackCategoryData categoryData = dataIterator.next();
            try {
                // If this lookup throws, the category is neither removed nor given a list, so it
                // stays in the shown list.
                List iconPacks = DynamicResourceManager.getInstance().getIconPackByCategory(categoryData.getBizCategoryCode());
                if (iconPacks == null || iconPacks.size() == 0) {
                    dataIterator.remove();
                    continue;
                }
                categoryData.setList(iconPacks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentActivity activity = getActivity();
        // An anonymous subclass supplies each pack's launch parameters through
        // PackDecorator.decorate.
        helper = new PackOpenHelper(activity, ID) {
            @Override
            protected String getPackParams(BasePack pack) {
                return PackDecorator.decorate(pack);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvMyService.setLayoutManager(linearLayoutManager);
        serviceListAdapter = new ServiceListAdapter(getActivity(), bizCategoryDate, helper, ID);
        rvMyService.setAdapter(serviceListAdapter);
        // Registration makes updateFun0 get called on workspace changes, and onDestroy removes it
        // again.
        ResWorkSpaceChangeObservable.getInstance().registerObserver(this);
    }

    /**
     * The check result goes to the helper, which matches it against its own check flow.
     */
    public void onEventMainThread(CheckResult checkResult) {
        helper.checkCallback(checkResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        //检查流程
        ViewCommandManager.getInstance().performCommand(helper.getCheckId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is null if initView never ran. The observer is still unregistered in any case.
        if (helper != null) {
            //注销
            ViewCommandManager.getInstance().unRegisterCommand(helper.getCheckId());
            helper.onDestroy();
        }
        ResWorkSpaceChangeObservable.getInstance().unRegisterObserver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goverment_service_biz;
    }

    @Override
    public void updateFun0() {
        //更新数据
        RxViewUtils.createFlowable((FlowableEmitter<List<BizPackCategoryData>> mFlowableEmitter) -> {
            // Every category is refreshed; those that now have packs are shown, in list order.
            List<BizPackCategoryData> shown = new ArrayList<>();
            for (BizPackCategoryData categoryData : allCategoryDate) {
                try {
                    List iconPacks = DynamicResourceManager.getInstance().getIconPackByCategory(categoryData.getBizCategoryCode());
                    // Unlike initView, the list is set even when it is null or empty, so a
                    // category that has lost its packs holds the new empty value.
                    categoryData.setList(iconPacks);
                    if (iconPacks != null && iconPacks.size() > 0) {
                        shown.add(categoryData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mFlowableEmitter.onNext(shown);
            mFlowableEmitter.onComplete();
        }).subscribeWith(new HideSubscriber<List<BizPackCategoryData>>(mActivity) {
            @Override
            public void onNext(List<BizPackCategoryData> data) {
                super.onNext(data);
                // Redraws the list with the categories that have packs after the refresh.
                bizCategoryDate.clear();
                bizCategoryDate.addAll(data);
                serviceListAdapter.notifyDataSetChanged();
            }
        });
    }
}
