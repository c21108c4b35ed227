/*
 * Shows the life-payment groups passed in as JSON in a draggable RecyclerView and saves their
 * order after each drag. Companion.start forwards the caller's JSON in the groupList extra.
 * onCreate parses it into lifeList, and that same list instance is given to LifePayManagerAdapter.
 * The adapter's drag handle calls onStartDrag, which hands the holder to the ItemTouchHelper, and
 * onEndDrag then saves the group ids in lifeList's current order. After LivingPayNewGroupActivity
 * returns RESULT_OK, the group list is queried again and copied into lifeList in place.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.callback.DragLivingPayItemCallback;
import com.chinaums.jnsmartcity.adapter.LifePayManagerAdapter;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活缴费的分组管理：列出各分组及其缴费户号，拖动把手调整分组顺序，可解绑户号。
 * 拖动结束后把分组 id 的顺序按用户存入 "groupList"，缴费首页按它排列分组。
 * 标题栏“新增分组”打开 LivingPayNewGroupActivity，建好（RESULT_OK）后重新查询分组。
 */
public class LivingPayManagerActivity extends BaseActivity implements AbsLayoutActivity.TitleBarLauncher,
        LifePayManagerAdapter.OnStartDragListener {

    /**
     * Intent extra key holding the group-list JSON; onEndDrag saves the drag order under a
     * preference key with the same text.
     */
    private static final String EXTRA_GROUP_LIST = "groupList";

    /**
     * 与 Kotlin 伴生对象同样的调用方式：LivingPayManagerActivity.Companion.start(activity, json)。
     */
    public static final Companion Companion = new Companion();

    /**
     * Static holder so Java callers can use the Kotlin-style Companion.start call; the private
     * constructor limits it to the single instance in the field above.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @param groupListJson 分组列表（QueryVirtualGroupAction.Response 数组）的 JSON
         */
        public void start(Activity activity, String groupListJson) {
            Intent intent = new Intent(activity, LivingPayManagerActivity.class);
            intent.putExtra(EXTRA_GROUP_LIST, groupListJson);
            activity.startActivity(intent);
        }
    }

    /**
     * Request code matched in onActivityResult to tell the new-group result apart from other
     * results.
     */
    private static final int REQUEST_NEW_GROUP = 1;

    /**
     * Shared with the adapter and only cleared and refilled, never reassigned, so the adapter
     * keeps seeing the current data.
     */
    private List<QueryVirtualGroupAction.Response> lifeList;
    private ItemTouchHelper itemTouchHelper;
    private LifePayManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_living_pay_manager, this);
        String json = getIntent().getStringExtra(EXTRA_GROUP_LIST);
        // A missing or empty extra gives an empty list; otherwise the parsed array is copied into
        // a new ArrayList, so the later clear and addAll calls work on a mutable list.
        lifeList = TextUtils.isEmpty(json) ? new ArrayList<>()
                : new ArrayList<>(JSON.parseArray(json, QueryVirtualGroupAction.Response.class));
        initView();
    }

    @Override
    public void initTitleBar(TitleBarBean titleBar) {
        titleBar.getTv_titleText().setText(R.string.life_pay_group_manage);
        titleBar.getTv_menuText().setText(R.string.life_pay_new_group);
        titleBar.getTv_menuText().setVisibility(View.VISIBLE);
        // The menu text opens the new-group page for a result, which onActivityResult matches by
        // REQUEST_NEW_GROUP.
        RxViewUtils.click(titleBar.getTv_menuText(), o -> startActivityForResult(
                new Intent(this, LivingPayNewGroupActivity.class), REQUEST_NEW_GROUP));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list unchanged.
        if (requestCode == REQUEST_NEW_GROUP && resultCode == RESULT_OK) {
            AppNetUtils.queryVirtualGroupList().subscribe(
                    new JsonObserverWithLoading<List<QueryVirtualGroupAction.Response>>(this) {
                        @Override
                        public void onSuccess(List<QueryVirtualGroupAction.Response> groups) {
                            lifeList.clear();
                            // A null response leaves the list empty instead of failing.
                            if (groups != null) {
                                lifeList.addAll(groups);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    private void initView() {
        RecyclerView rvGroups = findViewById(R.id.rv_life_pay_manage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvGroups.setLayoutManager(layoutManager);
        adapter = new LifePayManagerAdapter(this, lifeList);
        // The callback needs the adapter, so the adapter is built first.
        itemTouchHelper = new ItemTouchHelper(new DragLivingPayItemCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rvGroups);
        rvGroups.addItemDecoration(new RecycleViewItemDecoration(this, R.drawable.recyclerview_llife_manage_divider));
        rvGroups.setAdapter(adapter);
        // Registered after the helper is created, so onStartDrag always has an itemTouchHelper to
        // forward to.
        adapter.setDragStartListener(this);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onEndDrag() {
        // Reads lifeList in its order after the drag; for example, groups with ids g2 then g1 are
        // stored as the JSON array ["g2","g1"] for the current user.
        List<String> groupIds = new ArrayList<>();
        for (QueryVirtualGroupAction.Response group : lifeList) {
            groupIds.add(group.getGroupId());
        }
        SpUtils.saveStringWithUser(this, "groupList", JSON.toJSONString(groupIds));
    }
}
