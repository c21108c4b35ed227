/*
 * Shows a horizontal banner of ads that advances one page every three seconds and opens an ad's
 * target when tapped. refreshData flattens the latest ads map from DynamicResourceManager into ads
 * and a parallel list of image URLs. The first non-empty result triggers initAdapter, which builds
 * the snapping RecyclerView and starts the auto-play messages on mHandler. A tap maps the adapter
 * position back to an ad, and openAdsPack reads that ad's params JSON to choose an in-app web
 * page, a business-pack check through helper, or an external view intent. onDestroy unregisters
 * the workspace observer and clears the handler queue.
 */
package com.chinaums.jnsmartcity.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.home.WebViewActivity;
import com.chinaums.jnsmartcity.adapter.home.BannerAdapter;
import com.chinaums.jnsmartcity.fragment.base.OpenBasicFragment;
import com.chinaums.jnsmartcity.manager.workspacechange.IResWorkSpaceChangeObserver;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.smartcity.commonlib.rxBase.HideSubscriber;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorsaza.opensdk.download.model.AdsPack;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class Note: 首页广告fragment
 */

public class HomeAdsFragmet extends OpenBasicFragment implements IResWorkSpaceChangeObserver, IFragmentVisual {


    /**
     * Used both as the first delay after the banner is built and as the gap between auto-advance
     * steps, in milliseconds.
     */
    private static final int DELAY_MILLIS = 3000;
    private static final int WHAT_AUTO_PLAY = 1;

    /**
     * Values matched against the openType field of an ad's params JSON in openAdsPack; "other" and
     * "2" take the same external-view path.
     */
    private static final String ADS_URL_TYPE_BIZ_PACK = "self"; // 自己业务包
    private static final String ADS_URL_TYPE_WEB_PAGE = "other"; // 其他url
    private static final String ADS_URL_TYPE_THIRD_PARTY_HTML = "2"; // 第三方html
    @BindView(R.id.rv_ads)
    RecyclerView mRvAds;

    private PackOpenHelper helper;
    /**
     * Image URLs in the same order as ads, so index i of one matches index i of the other;
     * refreshData clears and refills it on each load.
     */
    private ArrayList<String> scrollsAdsUrl;
    private SmoothLinearLayoutManager layoutManager;
    private List<AdsPack> ads;
    /**
     * Adapter position of the current page; it starts at ad count * 10 and is overwritten from the
     * first visible item before each auto step.
     */
    private int currentIndex;
    private Gson gson;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        ResWorkSpaceChangeObservable.getInstance().registerObserver(this);
        setVisualable(true);
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        // The anonymous subclass supplies analytics parameters built by PackDecorator for each
        // pack the helper opens.
        helper = new PackOpenHelper(
                getActivity(), getClass().getName()) {
            @Nullable
            @Override
            protected String getPackParams(BasePack pack) {
                return PackDecorator.analyticsEvent(HomeAdsFragmet.this.getActivity(), pack);
            }
        };
    }

        /**
     * 为循环轮播设置自适应LayoutManager
     */
    private class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context) {
            super(context);
        }

        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Replaces the default scroller, so RecyclerView.smoothScrollToPosition, which the
         * auto-play handler calls, runs at a fixed speed.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel, ignoring screen density: a 1080-pixel-wide
                            // page scrolls in roughly 1080 * 0.2 = 216 ms.
                            return 0.2f;
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * 初始化广告栏
     */
    private void initAdapter() {
        // Must run after refreshData has filled scrollsAdsUrl and ads, because the adapter, the
        // click mapping and the start position all read them.
        layoutManager = new SmoothLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvAds.setLayoutManager(layoutManager);
        mRvAds.setHasFixedSize(true);
        BannerAdapter adapter = new BannerAdapter(getActivity(), scrollsAdsUrl);
        // Positions are reduced modulo the ad count: with 3 ads, position 31 opens ads.get(31 % 3)
        // = ads.get(1).
        adapter.setOnItemClickListener(i -> openAdsPack(ads.get(i % scrollsAdsUrl.size())));
        mRvAds.setAdapter(adapter);
        // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first; the helper then snaps each fling to one page.
        mRvAds.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(mRvAds);
        // Starting at ten times the ad count rather than 0 leaves earlier positions to swipe back
        // into; with 4 ads it starts at 40, and 40 % 4 = 0 shows the first ad.
        mRvAds.scrollToPosition(scrollsAdsUrl.size() * 10);
        currentIndex = scrollsAdsUrl.size() * 10;
        mRvAds.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            //滚动状态变化
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Starts the auto-play loop; each message queues the next one, so the loop runs until
        // onDestroy removes the queued messages.
        mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_MILLIS);
    }

    private void openAdsPack(AdsPack pack) {
        // The final cancelLoading below dismisses this dialog on every exit path, including after
        // the catch.
        DialogUtil.showLoading(getActivity(), R.string.connect_internet, false);
        try {
            String params = pack.getParams();
            // params is JSON with string values; a null or malformed value makes fromJson or
            // map.get throw, and the outer catch logs it.
            Map<String, String> map = gson.fromJson(params,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            String openType = map.get("openType");
            String openUrl = map.get("openUrl");
            String bizCode = map.get("bizCode");
            if (ADS_URL_TYPE_BIZ_PACK.equals(openType)) {// 自己的广告
                // The URL scheme matters only for the self type: an http or https openUrl opens in
                // WebViewActivity, anything else is checked as a business pack by bizCode, and a
                // null openUrl throws here.
                if (openUrl.startsWith("http")) {
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    intent.putExtra("url",openUrl);
                    startActivity(intent);
                } else {
                    try {
                        // Failures while starting the pack check are logged and end the loading
                        // dialog without reaching the outer catch.
                        helper.checkBizPack(bizCode);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                        DialogUtil.cancelLoading();
                    }
                }

            } else if (ADS_URL_TYPE_WEB_PAGE.equals(openType) || ADS_URL_TYPE_THIRD_PARTY_HTML.equals(openType)) {// 外链&第三方HTML
                // External and third-party links go to whatever app handles the URI; an openType
                // that matches none of the three constants opens nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openUrl));
                startActivity(intent);
            }

        } catch (Exception e) {
            DialogUtil.cancelLoading();
            LogUtils.e("165  " + e.getMessage());
        }
        DialogUtil.cancelLoading();
    }

    /**
     * 轮播拖动标记，为0时自动轮播
     */

    private int drag = 0;

    /**
     * While drag is 0, each tick scrolls one page past the first visible item, for example from
     * position 40 to 41; the next tick is queued whether or not it scrolled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_AUTO_PLAY:
                    if (drag == 0) {
                        // Re-reading the position lets auto-play continue from where a manual
                        // swipe left off instead of jumping back.
                        currentIndex = layoutManager.findFirstVisibleItemPosition();
                        mRvAds.smoothScrollToPosition(++currentIndex);
                    }
                    mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, DELAY_MILLIS);
                    break;
                default:
                    break;
            }

            // Returning false lets Handler.handleMessage run as well, and for a plain Handler that
            // does nothing.
            return false;
        }
    });


    @Override
    protected void refreshData() throws Exception {
        LogUtils.i(getLogTagName());
        // Rebuilds ads and scrollsAdsUrl from every list in the latest ads map, in the map's
        // iteration order; nothing is emitted when the map is null or empty, and false is emitted
        // when all its lists are empty.
        addSubscribe(RxViewUtils.createFlowable(
                (FlowableEmitter<Boolean> emitter) -> {
                    Map<String, List<AdsPack>> scrollsMap = DynamicResourceManager.getInstance().getLastAdsList();
                    if (scrollsMap != null && scrollsMap.size() > 0) {
                        if (scrollsAdsUrl == null) {
                            scrollsAdsUrl = new ArrayList<>();
                        } else {
                            scrollsAdsUrl.clear();
                        }
                        ads = new ArrayList<>();
                        for (Map.Entry<String, List<AdsPack>> next : scrollsMap.entrySet()) {
                            ads.addAll(next.getValue());
                        }
                        // ads was just created, so it is never null here, and result only reflects
                        // whether any list had entries.
                        boolean result = ads != null && !ads.isEmpty();
                        if (result) {
                            for (int i = 0; i < ads.size(); i++) {
                                String s = ads.get(i).getImageUrl();
                                scrollsAdsUrl.add(s);
                            }
                        }
                        emitter.onNext(result);
                    }
                }
        ).subscribeWith(new HideSubscriber<Boolean>(mActivity) {
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // The banner is built only on the first successful load; later refreshes
                    // refill the lists and leave the layout manager and adapter in place.
                    if (mRvAds.getLayoutManager() == null) {
                        // adapter没有初始化就初始化
                        rootView.setVisibility(View.VISIBLE);
                        initAdapter();
                    }

                }
            }
        }));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ads;
    }


    /**
     * Callback for the workspace-change observer registered in initView; it only sets the
     * standard-icon refreshed flag.
     */
    @Override
    public void updateFun0() {
        setStdIconRefreshed(true);
    }

    /**
     * Forwards a CheckResult to the pack helper created in initView.
     */
    public void onEventMainThread(CheckResult result) {
        helper.checkCallback(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResWorkSpaceChangeObservable.getInstance().unRegisterObserver(this);
        // A null token removes every queued message, which ends the self-rescheduling auto-play
        // loop so it stops touching mRvAds.
        mHandler.removeCallbacksAndMessages(null);
        // helper is still null if initView never ran.
        if (helper != null) {
            helper.onDestroy();
        }
    }

    /**
     * Mirrors visibility into setVisualable; initView sets it to true at the start.
     */
    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        setVisualable(visible);
    }
}
