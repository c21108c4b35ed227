/*
 * Shows a grid of business icon packs on the home page and opens the tapped one through a
 * PackOpenHelper. refreshData builds the list on a Flowable from a saved, per-app-version order of
 * pack codes, falling back to the packs of the subclass's getCategoryCode(), and its subscriber
 * switches between the grid and the empty view. Each tap is stored in ViewCommandManager under the
 * helper's check id before it acts, and onResume hands that id to performCommand. A long press
 * opens PersonMadeActivity with request code 100, and onActivityResult reloads the saved order
 * when that returns RESULT_OK. initView must run before the other methods, since it creates the
 * helper, adapter and views they use.
 */
package com.chinaums.jnsmartcity.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.MainActivity;
import com.chinaums.jnsmartcity.activity.home.PersonMadeActivity;
import com.chinaums.jnsmartcity.adapter.home.BizFunctionAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.manager.workspacechange.IResWorkSpaceChangeObserver;
import com.chinaums.jnsmartcity.manager.workspacechange.ResWorkSpaceChangeObservable;
import com.chinaums.jnsmartcity.model.CheckResult;
import com.chinaums.jnsmartcity.model.EventMessage.LoginResultEvent;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.jnsmartcity.viewcommand.AdapterViewClickCommand;
import com.chinaums.jnsmartcity.viewcommand.ViewCommandManager;
import com.chinaums.smartcity.commonlib.rxBase.HideSubscriber;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.viewInterface.IFragmentVisual;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.download.process.ResourceManager;

import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页业务模块
 */
public abstract class HomepageBizListBaseFragment
        extends OpenBasicFragment
        implements IResWorkSpaceChangeObserver, IFragmentVisual {
    /**
     * Cap used by the click handler: the cell just past the last pack opens the service page only
     * while the list holds fewer than 8 packs.
     */
    public final int MAX_COUNT = 8;

    private GridView gv_action;
    private BizFunctionAdapter<IconPack> functionAdapter;
    /**
     * Packs shown in the grid; the adapter is built on this list and refreshed from it with
     * update(), and refreshData may replace it with the list returned by DynamicResourceManager.
     */
    private List<IconPack> bizList = new ArrayList<>();
    private PackOpenHelper helper;
    /**
     * Pack picked by the latest tap, read by checkBizPack.
     */
    BasePack pack;

    private View ll_empty;
    /**
     * Image that initAnimation sets a rotation on.
     */
    private ImageView progressBar;

    @Override
    protected void initView(View view) {
        gv_action = (GridView) view.findViewById(R.id.gv_action);
        ll_empty = view.findViewById(R.id.ll_empty);
        progressBar = (ImageView) view.findViewById(R.id.progress_bar);
        initAnimation();

        // The value 0.2 is passed to BizFunctionAdapter as is.
        functionAdapter = new BizFunctionAdapter<>(mActivity, bizList, 0.2);
        gv_action.setAdapter(functionAdapter);
        // The check id is this fragment's hashCode as a string, so each instance keys its own
        // stored commands; getPackParams is routed back to the fragment so subclasses can override
        // it.
        helper = new PackOpenHelper(getActivity(), String.valueOf(hashCode())) {
            @Nullable
            @Override
            protected String getPackParams(BasePack pack) {
                return HomepageBizListBaseFragment.this.getPackParams(pack);
            }
        };

        //点击事件
        gv_action.setOnItemClickListener((adapterView, view1, position, l) -> {
            if (isFastClick()) {
                return;
            }

            //添加到登陆回调
            ViewCommandManager.getInstance().registerCommand(helper.getCheckId(),
                    new AdapterViewClickCommand(gv_action, view1, position, l));
            // The click has already been stored under the check id for replay on resume; a
            // position equal to bizList.size() is the cell after the packs, e.g. with 5 packs
            // position 5 opens the service page, while with 8 packs this branch never applies.
            if ((position == bizList.size()) && bizList.size() < MAX_COUNT) {
                ((MainActivity) mActivity).selectServiceFragment();
            } else {
                // Any other position is read from the adapter as a BasePack and kept in pack for
                // checkBizPack.
                pack = (BasePack) functionAdapter.getItem(position);
                checkBizPack();
            }

        });
        //长按弹出自选页面
        gv_action.setOnItemLongClickListener((adapterView, view1, position, l) -> {
            // Opening PersonMadeActivity needs confirmation in a hint dialog; returning true
            // consumes the long press so no item click follows it.
            Common.showHintDialog(getContext(),
                    getContext().getResources().getString(R.string.prompt),
                    getContext().getResources().getString(R.string.want_change_app_select),
                    () -> {
                        toPersonMadeActivity();
                    });
            return true;
        });
        // Paired with unRegisterObserver in onDestroy.
        ResWorkSpaceChangeObservable.getInstance().registerObserver(this);
    }


    /**
     * 业务资源刷新(仅更新按钮图标)
     */
    @Override
    public void updateFun0() {
        // Only sets the flag through setStdIconRefreshed(true); the pack list is not reloaded
        // here.
        setStdIconRefreshed(true);
    }

    /**
     * 记载设定的模块顺序，若无设定取默认顺序
     * 判断当前版本,不同版本的里面模块对应不同的类别
     */
    @Override
    protected void refreshData() {
        LogUtils.i(getLogTagName());
        Flowable<List<IconPack>> flowable = RxViewUtils.createFlowable((FlowableOnSubscribe<List<IconPack>>) emitter -> {
            // The key joins "service_setting" with the app version code, e.g. version 42 reads
            // "service_setting42", so an order saved under one version is not read under another.
            String serverKey = "service_setting" + DeviceUtils.getVersionCode(getContext());
            String json = SpUtils.getStringWithUser(getContext(), serverKey);
            // An empty string or "[]" means no saved order, so the default category list is used
            // instead.
            if (!TextUtils.isEmpty(json) && !TextUtils.equals(json, "[]")) {
                List<String> codeslist = JSON.parseArray(json, String.class);
                List<IconPack> iconPackList = new ArrayList<>();
                for (String code : codeslist) {
                    try {
                        // For each saved code only the first shown pack is kept; codes with no
                        // pack or whose lookup throws are skipped, so the list follows the saved
                        // order.
                        List<IconPack> list = ResourceManager.getInstance().getShowStdIconPacks(null, code);
                        if (!list.isEmpty()) {
                            iconPackList.add(list.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The shown list is replaced only when at least one code resolved; otherwise
                // bizList keeps its previous contents.
                if (iconPackList != null && iconPackList.size() > 0) {
                    bizList.clear();
                    bizList.addAll(iconPackList);
                }
            } else {
                // Replaces the field with the manager's list instead of refilling it; later reads
                // and functionAdapter.update use this new list.
                bizList = DynamicResourceManager.getInstance().getIconPackByCategory(getCategoryCode());
                ArrayList<String> list = new ArrayList<>();
                for (IconPack iconPack : bizList) {
                    String code = iconPack.getCode();
                    list.add(code);
                }
            }

            // Emits the field itself, so the subscriber below reads the same list through bizList.
            emitter.onNext(bizList);
            emitter.onComplete();
        });
        addSubscribe(flowable
                .subscribeWith(new HideSubscriber<List<IconPack>>(mActivity) {

                    @Override
                    public void onNext(List<IconPack> stdPackInfos) {
                        // A null or empty list shows ll_empty and hides the grid; otherwise the
                        // grid is shown and the adapter refreshed.
                        if (bizList == null || bizList.isEmpty()) {
                            //为空时显示空列表
                            setServicesVisible(false);
                        } else {
                            setServicesVisible(true);
                            functionAdapter.update(bizList);
                        }
                    }
                }));

    }

    /**
     * Category whose packs form the default list when no order is saved; must not be null.
     */
    @NonNull
    protected abstract String getCategoryCode();

    @Nullable
    protected String getPackParams(BasePack pack) {
        // Default parameters come from PackDecorator.decorate; subclasses may override this.
        return PackDecorator.decorate(pack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays any command stored under the check id, such as a tap stored before leaving for
        // login.
        ViewCommandManager.getInstance().performCommand(helper.getCheckId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is null if initView never ran, so the check guards both the command removal and
        // helper.onDestroy.
        if (helper != null) {
            ViewCommandManager.getInstance().unRegisterCommand(helper.getCheckId());
            helper.onDestroy();
        }
        ResWorkSpaceChangeObservable.getInstance().unRegisterObserver(this);

    }

    //事件处理
    public void onEventMainThread(CheckResult result) {
        // Passes check results on to the helper that started the check.
        helper.checkCallback(result);
    }

    //登陆
    public void onEventMainThread(LoginResultEvent event) {
        // A login result reloads the list through refreshData.
        refreshData();
    }


    private void setServicesVisible(boolean serviceVisible) {
        // The empty view and the grid are always shown one at a time.
        ll_empty.setVisibility(serviceVisible ? View.GONE : View.VISIBLE);
        gv_action.setVisibility(serviceVisible ? View.VISIBLE : View.GONE);
    }


    private void initAnimation() {
        // One turn goes from 0 to 359 degrees around 49% of the view's width and 50% of its
        // height, repeating every 800 ms at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.49f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());//匀速转动
        progressBar.setAnimation(rotateAnimation);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code toPersonMadeActivity uses.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String serverKey = "service_setting" + DeviceUtils.getVersionCode(getContext());
            String json = SpUtils.getStringWithUser(getContext(), serverKey);
            if (!TextUtils.isEmpty(json)) {
                List<String> codeslist = JSON.parseArray(json, String.class);
                List<IconPack> iconPackList = new ArrayList<>();
                for (String code : codeslist) {
                    try {
                        // get(0) throws for a code with no pack; the catch skips that code.
                        iconPackList.add(ResourceManager.getInstance().getShowStdIconPacks(null, code).get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Unlike refreshData, a saved "[]" reaches this point and gives an empty
                // iconPackList, which falls through to the category list below.
                if (iconPackList != null && iconPackList.size() > 0) {
                    bizList.clear();
                    bizList.addAll(iconPackList);
                    try {
                        functionAdapter.update(bizList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        List<IconPack> iconPacks = DynamicResourceManager.getInstance()
                                .getIconPackByCategory(getCategoryCode());
                        // The category list is copied into bizList only when non-empty, and this
                        // path updates the adapter without changing which of the grid or empty
                        // view is visible.
                        if (iconPacks != null && !iconPacks.isEmpty()) {
                            bizList.clear();
                            bizList.addAll(iconPacks);
                            functionAdapter.update(bizList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void checkBizPack() {
        try {
            // Exceptions from the helper are logged, not rethrown, so a failed open leaves the
            // grid usable.
            helper.checkBizPack(pack);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void toPersonMadeActivity() {
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(new Intent(getContext(), PersonMadeActivity.class), 100);
    }

    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        // Visibility changes are forwarded to setVisualable.
        setVisualable(visible);
    }

}
