/*
 * Hosts the home page: it stacks four child fragments into fixed containers and acts as the MVP
 * view that the presenter drives after a scan. A scan starts in showCaptureUi and comes back
 * through onActivityResult. The presenter then calls back into one of the show methods to open a
 * browser, a web help screen, a remote payment service or a biz pack. Biz packs open through a
 * PackOpenHelper built after initView, whose check results return as CheckResult events. A
 * location request started at the same point returns as a LocationFinishEvent and, on success,
 * asks the presenter to refresh weather.
 */
package com.chinaums.jnsmartcity.activitymvp.HomePage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.card.HelpWebActivity;
import com.chinaums.jnsmartcity.activitymvp.AbsOpenBasicFragment;
import com.chinaums.jnsmartcity.fragment.home.HomeAdsFragmet;
import com.chinaums.jnsmartcity.fragment.home.HomeChoiceFragment;
import com.chinaums.jnsmartcity.fragment.home.HomepageLifeServiceFragment;
import com.chinaums.jnsmartcity.fragment.home.RecommendServiceFragment;
import com.chinaums.jnsmartcity.manager.LocationManager;
import com.chinaums.jnsmartcity.manager.UserInfoManager;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.model.EventMessage.LocationFinishEvent;
import com.chinaums.jnsmartcity.net.dyaction.other.GetWeatherAction;
import com.chinaums.jnsmartcity.utils.CommonUtils;
import com.chinaums.jnsmartcity.utils.DialogUtil;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.pppay.quickpay.service.ServiceManager;
import com.chinaums.smartcity.commonlib.utils.ActivityUtils;
import com.chinaums.zxing.CaptureActivity;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.BizPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.util.BizCommonFun;

public class HomePageFragment extends AbsOpenBasicFragment<HomePagePresenter> implements HomePageContract.View {

    /**
     * 获取扫码id
     */
    public static final int GET_SCAN_INFO = 999;

    /**
     * 重新扫码填入项目code
     */
    public static final String QRCODE_TRANSFER_USERCODE = "qrcode_inUserCode";

    /**
     * 重新扫码
     */
    public static final int AGIAN_SCAN_INFO = 1000;
    /**
     * Stays null until the runnable posted in initView runs; showBizPackUi and the CheckResult
     * handler both call it, so they depend on that runnable having run first.
     */
    private PackOpenHelper helper;
    /**
     * Last pack looked up by showBizPackUi and handed to helper.checkBizPack.
     */
    private BizPack bizpack;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initView(View view) {
        // Each child fragment goes into its own container, so these ids must exist in
        // fragment_homepage.
        addFragment(R.id.fl_choice_container, new HomeChoiceFragment());
        addFragment(R.id.fl_importance_container, new HomepageLifeServiceFragment());
        addFragment(R.id.fl_trip_container, new HomeAdsFragmet());
        addFragment(R.id.fl_ads_container, new RecommendServiceFragment());
        // Posted to the decor view, so creating the helper and requesting location run later on
        // the main thread, after initView returns.
        mActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The helper decorates each pack's launch params with PackDecorator before opening
                // it.
                helper = new PackOpenHelper(getActivity(), getClass().getName()) {
                    @Nullable
                    @Override
                    protected String getPackParams(BasePack pack) {
                        return PackDecorator.decorate(pack);
                    }
                };
                // Starts locating; completion arrives as a LocationFinishEvent handled by
                // onEventMainThread below.
                LocationManager.getLoaction(null);
                LogUtils.i(getLogTagName() + "start location");
            }
        });

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the visibility change down to the nested support fragments.
        ActivityUtils.noticifySubV4FragmentVisual(this, isVisibleToUser);
    }

    @Override
    protected HomePagePresenter createPresenter() {
        // The presenter's constructor is private, so this factory is how it gets built.
        return HomePagePresenter.newInstance();
    }

    @Override
    public void showCaptureUi() {
        Intent i = new Intent(mActivity, CaptureActivity.class);
        i.putExtra("isFromHome", true);
        // Started from the host activity rather than the fragment, so the activity receives the
        // result under request code GET_SCAN_INFO; the presenter acts only when the result code is
        // also GET_SCAN_INFO.
        mActivity.startActivityForResult(i, GET_SCAN_INFO);
    }

    @Override
    public void showBrowserUi(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void showBizPackUi(String bizPackId) {
        try {
            // Loading stays up here unless an exception is thrown; the CheckResult handler below
            // feeds check results back into the same helper.
            DialogUtil.showLoading(getActivity(), "", false);
            bizpack = DynamicResourceManager.getInstance().getBiz(bizPackId);
            helper.checkBizPack(bizpack);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtil.cancelLoading();
        }
    }

    @Override
    public void showChinaPayUi(String url) {
        Intent intentWeb = new Intent();
        intentWeb.setClass(mActivity, HelpWebActivity.class);
        intentWeb.putExtra("url", url);
        intentWeb.putExtra("helpCode", 124);
        this.startActivity(intentWeb);
    }

    @Override
    public void showCScanBUi(String scanCodeUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("scanCodeUrl", scanCodeUrl);
        bundle.putString("merchantUserId", UserInfoManager.getInstance().getUserSysId());
        bundle.putString("mobile", UserInfoManager.getInstance().getPhone());
        // The bundle carries the scanned URL plus the logged-in user's system id and phone for the
        // payment service.
        bundle.putString("mode", "4");
        try {
            // The quick-pay service is called across a binder, hence RemoteException, which is
            // only printed; the callback just logs the returned bundle when one is given.
            ServiceManager.getInstance().mUmsQuickPayService.getService().scanCodePay(bundle,
                bundle1 -> {
                    if(bundle1!=null){
                        LogUtils.e(getLogTagName()+"c scan b result: {}",CommonUtils.bunble2Str(bundle1));
                    }
                });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateWeatherFail() {

    }

    @Override
    public void updateWeatherSuccess(GetWeatherAction.Response.DataBean data) {

    }

    @Override
    public void showBizPackUiWithPara(String bizPackId, String params) {
        DialogUtil.showLoading(getActivity(), "", false);
        try {
            final BizPack biz = DynamicResourceManager.getInstance().getBiz(bizPackId);
            // An unknown id dismisses loading and opens nothing, and the caller gets no error.
            if (biz == null) {
                dissMissLoadingView();
                return;
            }
            // Params are set on the pack before BizCommonFun prepares and opens it; loading is
            // dismissed in its completion callback or on any exception.
            biz.setParams(params);
            BizCommonFun bizCommonfun = new BizCommonFun(getActivity(), biz,
                null,
                () -> {
                    dissMissLoadingView();
                });
            bizCommonfun.prepareNOpenPack();
        } catch (Exception e) {
            e.printStackTrace();
            dissMissLoadingView();
        }
    }

    @Override
    public void showAlertDialog(String msg, final String title) {
        // The header is the prompt string; the title argument is shown with msg and also decides
        // what confirming does.
        DialogUtil.showHintReturnDialog(
            getActivity(),
            getString(R.string.prompt),
            msg,
            title,
            getString(R.string.cancel),
            Gravity.CENTER,
            true,
            () -> {
                // Confirm compares title with two prompt strings: the skip prompt opens msg as a
                // URL, the copy prompt puts msg on the clipboard as plain text, and any other
                // title does nothing.
                if (title.equals(getResources().getString(R.string.activity_home_barcode_skip_prompt))) {
                    // H5
                    Uri uri = Uri.parse(msg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (title.equals(getResources().getString(R.string.activity_home_barcode_copy_prompt))) {
                    // copy
                    ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, msg));
                }
            },
            null).show();
    }

    @Override
    public void showTipDialog(String msg) {
        // A single OK button whose callback is empty, so confirming triggers nothing beyond the
        // dialog's own handling.
        DialogUtil.showSingleBtnDialog(mActivity, getString(R.string.prompt), msg,
            getString(R.string.ok), Gravity.CENTER, false, () -> {
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nested child fragments see the result first, then the presenter routes it by request
        // code.
        ActivityUtils.noticifySubV4FragmentActivityResult(this, requestCode, resultCode, data);
        mPresenter.dealWithActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(LocationFinishEvent event) {
        LogUtils.i(getLogTagName() + "receive location event");
        // Only a successful location fix triggers a weather refresh; a failed one stops after the
        // first log line.
        if (event.isSuccess()) {
            LogUtils.i(getLogTagName() + "receive location success event and start refresh weather");
            mPresenter.updateWeather();
        }
    }
    
    public void onEventMainThread(CheckResult checkrResult) {
        // Forwards pack check results to the helper, which must already exist from initView's
        // posted runnable.
        helper.checkCallback(checkrResult);
    }
}
