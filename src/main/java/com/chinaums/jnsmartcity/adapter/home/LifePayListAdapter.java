/*
 * Lists life-payment groups, each row holding a nested swipeable list of the group's cards served
 * by LifePayListItemAdapter. Swiping a card shows an edit item, which opens the matching business
 * pack through PackOpenHelper. It also shows a delete item, which unbinds the card on the server
 * and drops it from the group on success. One popup, built in the constructor, offers new payment
 * for the group whose manage icon was tapped last and management of all groups. Showing it dims
 * the activity window, and its dismissal, or that of the QR code popup passed in, restores full
 * opacity.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.activity.home.LivingPayManagerActivity;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.jnsmartcity.view.recyclerview.RecycleViewItemDecoration;
import com.chinaums.retrofitnet.AppNetUtils;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;
import com.chinaums.retrofitnet.api.bean.other.UnBindVirtualCardAction;
import com.chinaums.retrofitnet.callback.JsonObserverWithLoading;
import com.chinaums.smartcity.commonlib.rxBase.RxViewUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class LifePayListAdapter extends RecyclerView.Adapter<LifePayListAdapter.ViewHolder> {

    private Activity activity;
    private List<QueryVirtualGroupAction.Response> lifeList;
    /**
     * One helper shared by every nested card adapter and by the edit action.
     */
    private PackOpenHelper openBizPackControl;
    /**
     * Must be set through serOnLifeClickLister before the new-payment item is tapped.
     */
    private OnLifeClickListener mItemClickListener;
    private PopupWindow popMenu;

    /**
     * Index of the group whose manage icon was tapped last, handed to onClickNewPay; -1 until any
     * icon is tapped.
     */
    private int selectPosition = -1;

    public LifePayListAdapter(Activity activity, List<QueryVirtualGroupAction.Response> lifeList,PopupWindow mQRCodePopupWindow) {
        this.activity = activity;
        this.lifeList = lifeList;
        this.openBizPackControl = new PackOpenHelper(activity, activity.getClass().getName());

        //新建缴费和分组管理二级弹框
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_life_pay, null);
        View llNewPay = contentView.findViewById(com.chinaums.dalianbuy.R.id.ll_new_pay);
        View llGroupManage = contentView.findViewById(R.id.ll_group_manage);

        RxViewUtils.click(llNewPay,v -> {
            mItemClickListener.onClickNewPay(selectPosition);
            popMenu.dismiss();
        });

        RxViewUtils.click(llGroupManage,v -> {
            // Group management receives the whole group list serialized to JSON.
            LivingPayManagerActivity.Companion.start(activity,JSON.toJSONString(lifeList));
            popMenu.dismiss();
        });

        popMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable with outside touch lets a tap outside close the popup.
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setOutsideTouchable(true);
        popMenu.setFocusable(true);

        popMenu.setOnDismissListener(() -> {
            // While the QR popup is open the dim stays, since that popup restores opacity itself
            // when it closes.
            if(!mQRCodePopupWindow.isShowing()){
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }

        });


        // This replaces any dismiss listener the QR popup had before.
        mQRCodePopupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);


        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLifeType;
        private SwipeMenuRecyclerView rvLifeList;
        private ImageView ivLifePayManager;

        public ViewHolder(View view) {
            super(view);
            tvLifeType = view.findViewById(R.id.tv_life_type);
            rvLifeList = view.findViewById(R.id.rv_life_list);
            ivLifePayManager = view.findViewById(R.id.iv_life_pay_manager);
            // The divider is added once per holder here, so rebinding does not stack decorations.
            rvLifeList.addItemDecoration(new RecycleViewItemDecoration(activity, R.drawable.recyclerview_line_divider));
        }
    }


    @Override
    public LifePayListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_pay_list, parent, false);
        LifePayListAdapter.ViewHolder holder = new LifePayListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LifePayListAdapter.ViewHolder holder, int position) {
        holder.tvLifeType.setText(lifeList.get(position).getGroupName());
        if (lifeList.get(position).getCardList() != null) {
            // Each bind builds a new layout manager and nested adapter for the group; auto-measure
            // lets the nested list size itself to its cards inside the outer row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setAutoMeasureEnabled(true);
            LifePayListItemAdapter adapter = new LifePayListItemAdapter(activity, lifeList.get(position), openBizPackControl);
            holder.rvLifeList.setSwipeMenuCreator(swipeMenuCreator);
            holder.rvLifeList.setLayoutManager(linearLayoutManager);
            holder.rvLifeList.setSwipeMenuItemClickListener(menuBridge -> {
                // adapterPosition is the card's index in the nested list, while position is the
                // group index captured from this bind.
                int adapterPosition = menuBridge.getAdapterPosition();
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition();   //菜单在RecyclerView的Item中的Position
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // Index 0 is the first right-menu item added in swipeMenuCreator, the edit
                    // item; any other index is the delete item.
                    if (menuPosition == 0) {
                        QueryVirtualGroupAction.Response.CardListBean cardListBean = lifeList.get(position).getCardList().get(adapterPosition);
                        //跳转到各种生活缴费的包
                        JSONObject extraParams = new JSONObject();
                        extraParams.put("groupId", lifeList.get(position).getGroupId());
                        extraParams.put("groupName", lifeList.get(position).getGroupName());
                        // The card's propJson supplies both the bizCode that picks the pack and
                        // the pack's parameters; the group id and name go as extra parameters.
                        openBizPackControl.openPackWithExtraParas(cardListBean.getPropJson().getString("bizCode"), cardListBean.getPropJson(), "2", extraParams);
                    } else {
                        AppNetUtils.unBindVirtualCard(lifeList.get(position).getCardList().get(adapterPosition).getVcardType(), lifeList.get(position).getCardList().get(adapterPosition).getVcardNo())
                                .subscribe(new JsonObserverWithLoading<UnBindVirtualCardAction.Response>(activity) {
                                    @Override
                                    public void onSuccess(UnBindVirtualCardAction.Response response) {
                                        // The card leaves the list only after the server confirms
                                        // the unbind, and only the nested adapter redraws.
                                        lifeList.get(position).getCardList().remove(lifeList.get(position).getCardList().get(adapterPosition));
                                        adapter.notifyDataSetChanged();

                                    }
                                });

                    }

                }

            });
            holder.rvLifeList.setAdapter(adapter);
        } else {
            // Clears a card list left from the group this reused holder showed before.
            holder.rvLifeList.setAdapter(null);
        }


        holder.ivLifePayManager.setOnClickListener(v -> {
            // Shows the popup under the tapped icon and dims the window to 0.4 alpha until a
            // dismiss listener restores 1.
            popMenu.showAsDropDown(holder.ivLifePayManager);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            // Records which group a later new-payment tap applies to.
            selectPosition = position;
        });

    }

    @Override
    public int getItemCount() {
        return lifeList.size();
    }

    public void serOnLifeClickLister(OnLifeClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnLifeClickListener {
        void onClickNewPay(int position);

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            // Both items share the dp_60 width and fill the row height.
            int width = activity.getResources().getDimensionPixelSize(R.dimen.dp_60);

            // Added first, so it is menu position 0 in the click handler.
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(activity.getResources().getColor(R.color.bg_life_pay_xiu))
                    .setText("修改")
                    .setTextColor(activity.getResources().getColor(R.color.text_life_pay))
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。


            SwipeMenuItem removeItem = new SwipeMenuItem(activity)
                    .setBackgroundColor(activity.getResources().getColor(R.color.bg_life_pay_del))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Added second, so it is menu position 1 and leads to the unbind call.
            rightMenu.addMenuItem(removeItem); // 添加一个按钮到右侧菜单。

        }
    };
}
