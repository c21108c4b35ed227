/*
 * Lets the user build a personal grid of at most seven services by picking from four category
 * grids, then save that choice. refreshData fills mAppList from the saved service codes, or from a
 * default category, and then builds each category list, marking entries already in the top grid.
 * Tapping moves an item in or out through refreshWithDelete, which keeps the category selection
 * flags in step with mAppList. A long press drags items inside the top grid. The title-bar menu
 * saves the order as JSON, and Back asks for confirmation when anything has changed.
 */
package com.chinaums.jnsmartcity.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.base.BaseActivity;
import com.chinaums.jnsmartcity.activity.callback.DragItemTouchCallback;
import com.chinaums.jnsmartcity.activity.callback.OnRecyclerItemClickListener;
import com.chinaums.jnsmartcity.adapter.biz.BizItemChangeAdapter;
import com.chinaums.jnsmartcity.cons.Common;
import com.chinaums.jnsmartcity.manager.SpUtils;
import com.chinaums.jnsmartcity.model.MyPack;
import com.chinaums.jnsmartcity.utils.DeviceUtils;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackDecorator;
import com.chinaums.jnsmartcity.view.MRecyclerView;
import com.chinaums.smartcity.commonlib.view.activity.AbsLayoutActivity;
import com.chinaums.smartcity.commonlib.view.viewUtils.TitleBarBean;
import com.dorsaza.opensdk.download.model.BasePack;
import com.dorsaza.opensdk.download.model.IconPack;
import com.dorsaza.opensdk.download.process.DynamicResourceManager;
import com.dorsaza.opensdk.download.process.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class PersonMadeActivity extends BaseActivity implements
        AbsLayoutActivity.TitleBarLauncher, View.OnClickListener {
    /**
     * Drives the top grid, the only grid that takes drag gestures; the four category adapters
     * below are also handed mAppList so they can see the current picks.
     */
    private BizItemChangeAdapter functionAdapter;
    private BizItemChangeAdapter governAdapter;
    private BizItemChangeAdapter publicAdapter;
    private BizItemChangeAdapter otherAdapter;
    private BizItemChangeAdapter commonPayAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set by every add, remove or drag start; onBackPressed reads it to decide whether leaving
     * needs a confirmation dialog.
     */
    private boolean dataChange = false;
    /**
     * Ordered list that onClick persists; refreshData caps it at seven entries and
     * refreshWithDelete refuses to add when it already holds seven.
     */
    private ArrayList<MyPack> mAppList = new ArrayList<>();
    private ArrayList<MyPack> mGovernmentList = new ArrayList<>();
    private ArrayList<MyPack> mPublicList = new ArrayList<>();
    private ArrayList<MyPack> mOtherList = new ArrayList<>();
    private ArrayList<MyPack> mCommonPayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dysmk_service_manager, this);
        initViews();
    }

    private void initViews() {
        MRecyclerView functionRecyclerView = (MRecyclerView) findViewById(R.id.rv_own_service);
        MRecyclerView governRecyclerView = (MRecyclerView) findViewById(R.id.rv_government_service);
        MRecyclerView publicRecyclerView = (MRecyclerView) findViewById(R.id.rv_public_service);
        MRecyclerView otherRecyclerView = (MRecyclerView) findViewById(R.id.rv_other_service);
        MRecyclerView commonPayRecyclerView = (MRecyclerView) findViewById(R.id.rv_common_pay_service);

        // Four columns per grid; auto-measure lets each grid take its full content height rather
        // than scrolling on its own.
        RecyclerView.LayoutManager functionLayoutManager = new GridLayoutManager(this, 4);
        functionLayoutManager.setAutoMeasureEnabled(true);
        RecyclerView.LayoutManager governLayoutManager = new GridLayoutManager(this, 4);
        governLayoutManager.setAutoMeasureEnabled(true);
        RecyclerView.LayoutManager publicLayoutManager = new GridLayoutManager(this, 4);
        publicLayoutManager.setAutoMeasureEnabled(true);
        RecyclerView.LayoutManager otherLayoutManager = new GridLayoutManager(this, 4);
        otherLayoutManager.setAutoMeasureEnabled(true);
        RecyclerView.LayoutManager commonPayLayoutManager = new GridLayoutManager(this, 4);
        commonPayLayoutManager.setAutoMeasureEnabled(true);

        functionRecyclerView.setLayoutManager(functionLayoutManager);
        governRecyclerView.setLayoutManager(governLayoutManager);
        publicRecyclerView.setLayoutManager(publicLayoutManager);
        otherRecyclerView.setLayoutManager(otherLayoutManager);
        commonPayRecyclerView.setLayoutManager(commonPayLayoutManager);

        // The category adapters take mAppList as a second argument, so all five adapters share the
        // one list that onClick saves.
        functionAdapter = new BizItemChangeAdapter(this, mAppList);
        governAdapter = new BizItemChangeAdapter(this, mGovernmentList, mAppList);
        publicAdapter = new BizItemChangeAdapter(this, mPublicList, mAppList);
        otherAdapter = new BizItemChangeAdapter(this, mOtherList, mAppList);
        commonPayAdapter = new BizItemChangeAdapter(this, mCommonPayList, mAppList);

        functionRecyclerView.setAdapter(functionAdapter);
        governRecyclerView.setAdapter(governAdapter);
        publicRecyclerView.setAdapter(publicAdapter);
        otherRecyclerView.setAdapter(otherAdapter);
        commonPayRecyclerView.setAdapter(commonPayAdapter);

        // The drag callback gets the same list and adapter that the saving code reads, so the
        // order left after a drag is the order that gets stored.
        mItemTouchHelper = new ItemTouchHelper(
                new DragItemTouchCallback(mAppList, functionAdapter));
        mItemTouchHelper.attachToRecyclerView(functionRecyclerView);
        functionAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(functionRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition can be -1 while the layout is changing; the get then throws
                // and the catch drops the tap. Removal is by object, then action 0 sets the
                // matching category entry back to 2.
                int pos = vh.getAdapterPosition();
                try {
                    MyPack funct = functionAdapter.functions.get(pos);
                    mAppList.remove(funct);
                    functionAdapter.notifyDataSetChanged();
                    refreshWithDelete(funct, 0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The change is recorded as soon as the drag starts, even if the item is dropped
                // back in place.
                mItemTouchHelper.startDrag(vh);
                dataChange = true;
            }
        });

        governAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(governRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                // Only entries whose flag is neither 0 nor 1 are added; entries already shown in
                // the top grid carry 1 and are ignored.
                MyPack funct = governAdapter.functions.get(pos);
                if (funct.getSelect() != 0 && funct.getSelect() != 1){
                    refreshWithDelete(funct, 1);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        publicAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(governRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                MyPack funct = publicAdapter.functions.get(pos);
                if (funct.getSelect() != 0 && funct.getSelect() != 1){
                    refreshWithDelete(funct, 1);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        otherAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(governRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                MyPack funct = otherAdapter.functions.get(pos);
                if (funct.getSelect() != 0 && funct.getSelect() != 1){
                    refreshWithDelete(funct, 1);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        commonPayAdapter.setOnItemClickListener(new OnRecyclerItemClickListener(governRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int pos = vh.getAdapterPosition();
                MyPack funct = commonPayAdapter.functions.get(pos);
                if (funct.getSelect() != 0 && funct.getSelect() != 1){
                    refreshWithDelete(funct, 1);
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        try {
            refreshData();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }

    /**
     * Action 0 means the item has already been removed from mAppList: matching category entries
     * are reset to 2. Action 1 appends a new entry unless seven are present and sets matching
     * category entries to 1. For example, with six items on top, tapping a category item flagged 2
     * appends it (seven now) and flags it 1. A further tap only shows the limit toast and returns
     * before dataChange is set.
     */
    private void refreshWithDelete(MyPack functionData, int action) {
        if (action == 1) {
            if (mAppList.size() == 7) {
                showToast("最多添加7个服务");
                return;
            }
            // A separate MyPack sharing the IconPack, so the top entry and its category entry keep
            // independent flags; they are linked only by name.
            MyPack myPack1 = new MyPack(0, functionData.getIconPack());
            mAppList.add(myPack1);
            functionAdapter.notifyDataSetChanged();
        }

        // Matching is by IconPack name, and each list stops at its first match. A service that
        // appears in several categories is updated in each of them.
        for (MyPack p : mGovernmentList) {
            if (TextUtils.equals(functionData.getIconPack().getName(), p.getIconPack().getName())) {
                if (action == 0) {
                    p.setSelect(2);
                } else if (action == 1) {
                    p.setSelect(1);
                }
                governAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (MyPack p : mPublicList) {
            if (TextUtils.equals(functionData.getIconPack().getName(), p.getIconPack().getName())) {
                if (action == 0) {
                    p.setSelect(2);
                } else if (action == 1) {
                    p.setSelect(1);
                }
                publicAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (MyPack p : mOtherList) {
            if (TextUtils.equals(functionData.getIconPack().getName(), p.getIconPack().getName())) {
                if (action == 0) {
                    p.setSelect(2);
                } else if (action == 1) {
                    p.setSelect(1);
                }
                otherAdapter.notifyDataSetChanged();
                break;
            }
        }
        for (MyPack p : mCommonPayList) {
            if (TextUtils.equals(functionData.getIconPack().getName(), p.getIconPack().getName())) {
                if (action == 0) {
                    p.setSelect(2);
                } else if (action == 1) {
                    p.setSelect(1);
                }
                commonPayAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Forces every top-grid entry to 0 however it was created, which is the value the category
        // tap handlers skip.
        for (MyPack p : mAppList) {
            p.setSelect(0);
        }
        dataChange = true;
    }

    /**
     * Hook that returns PackDecorator's rendering of the pack; it may be null, as annotated.
     */
    @Nullable
    protected String getPackParams(BasePack basePack) {
        return PackDecorator.decorate(basePack);
    }

    /**
     * The preference key includes the app version code, so after the version changes the saved
     * codes are not found and the default category is loaded. Exceptions not caught here reach
     * initViews, which logs them.
     */
    private void refreshData() throws Exception {
        ArrayList<IconPack> appList = new ArrayList<>();
        List<IconPack> list;
        String json = SpUtils.getStringWithUser(this, "service_setting" + DeviceUtils.getVersionCode(this));
        if (!TextUtils.isEmpty(json)) {
            List<String> datas = JSON.parseArray(json, String.class);
            for (String code : datas) {
                try {
                    // Each saved code is resolved on its own; a code that fails to resolve or
                    // yields an empty list throws inside this try and is skipped, keeping the
                    // rest.
                    list = ResourceManager.getInstance().getShowStdIconPacks(null, code);
                    appList.add(list.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Falls back to the default category when none of the saved codes resolved.
            if (appList.isEmpty()) {
                list = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000009");
            } else {
                list = appList;
            }
        } else {
            list = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000009");
        }

        ArrayList<MyPack> functList = new ArrayList<>();
        // A null or empty result leaves mAppList unchanged, so the top grid stays as it was.
        if (list != null && !list.isEmpty()) {
            for (IconPack f : list) {
                MyPack myPack = new MyPack(0, f);
                functList.add(myPack);
                // Caps the top grid at seven; for example, a default category of ten icons keeps
                // only its first seven.
                if (functList.size() == 7) {
                    break;
                }
            }
            mAppList.clear();
            mAppList.addAll(functList);
            functionAdapter.notifyDataSetChanged();
        }

        // The top grid has to be loaded first, because each category entry below checks mAppList
        // by name to start as 1 instead of 2. functList can be reused because addAll has already
        // copied its elements into mAppList.
        List<IconPack> list1 = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000006");
        if (list1 != null && !list1.isEmpty()) {
            functList.clear();
            for (IconPack f : list1) {
                MyPack myPack1 = new MyPack(2, f);
                // 判断自有应用是否已经添加，是则置为默认已选择状态
                for (MyPack p : mAppList) {
                    if (TextUtils.equals(f.getName(), p.getIconPack().getName())) {
                        myPack1.setSelect(1);
                    }
                }
                functList.add(myPack1);
            }

            // Reached only when the category returned items; otherwise the previous contents of
            // this list are kept.
            mGovernmentList.clear();
            mGovernmentList.addAll(functList);
            governAdapter.notifyDataSetChanged();
        }

        List<IconPack> list2 = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000007");
        if (list2 != null && !list2.isEmpty()) {
            functList.clear();
            for (IconPack f : list2) {
                MyPack myPack1 = new MyPack(2, f);
                // 判断自有应用是否已经添加，是则置为默认已选择状态
                for (MyPack p : mAppList) {
                    if (TextUtils.equals(f.getName(), p.getIconPack().getName())) {
                        myPack1.setSelect(1);
                    }
                }
                functList.add(myPack1);
            }

            mPublicList.clear();
            mPublicList.addAll(functList);
            publicAdapter.notifyDataSetChanged();
        }

        List<IconPack> list3 = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000008");
        if (list3 != null && !list3.isEmpty()) {
            functList.clear();
            for (IconPack f : list3) {
                MyPack myPack1 = new MyPack(2, f);
                // 判断自有应用是否已经添加，是则置为默认已选择状态
                for (MyPack p : mAppList) {
                    if (TextUtils.equals(f.getName(), p.getIconPack().getName())) {
                        myPack1.setSelect(1);
                    }
                }
                functList.add(myPack1);
            }

            mOtherList.clear();
            mOtherList.addAll(functList);
            otherAdapter.notifyDataSetChanged();
        }

        List<IconPack> list4 = DynamicResourceManager.getInstance().getIconPackByCategory("5300500000011");
        if (list4 != null && !list4.isEmpty()) {
            functList.clear();
            for (IconPack f : list4) {
                MyPack myPack1 = new MyPack(2, f);
                // 判断自有应用是否已经添加，是则置为默认已选择状态
                for (MyPack p : mAppList) {
                    if (TextUtils.equals(f.getName(), p.getIconPack().getName())) {
                        myPack1.setSelect(1);
                    }
                }
                functList.add(myPack1);
            }

            mCommonPayList.clear();
            mCommonPayList.addAll(functList);
            commonPayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initTitleBar(TitleBarBean tbb) {
        // The menu text is the only view given this activity as its click listener here, so
        // onClick treats every click as "done".
        tbb.getTv_titleText().setText("管理服务");
        TextView tv_menuText = tbb.getTv_menuText();
        tv_menuText.setText("完成");
        tv_menuText.setPadding(0,0,40 ,0);
        tv_menuText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stores the codes in their current top-grid order as a JSON array of strings, under the
        // same version-dependent key that refreshData reads.
        List<String> codeList = new ArrayList<>();
        for (MyPack p : mAppList) {
            codeList.add(p.getIconPack().getCode());
        }
        SpUtils.saveStringWithUser(this, "service_setting" + DeviceUtils.getVersionCode(this), JSON.toJSONString(codeList));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Confirming leaves with RESULT_CANCELED and nothing is saved. With no changes, Back
        // behaves as usual.
        if (dataChange) {
            Common.showHintDialogNoTitle(this, this.getString(R.string.hint_back_press_custom_apppack), () -> {
                PersonMadeActivity.this.setResult(Activity.RESULT_CANCELED);
                finish();
            });
        } else {
            super.onBackPressed();
        }
    }
}
