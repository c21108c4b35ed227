/*
 * Lists the cards of one life-payment group from a QueryVirtualGroupAction response and opens the
 * matching business pack when a row is tapped. Each row shows the subTypeName and number fields of
 * the card's propJson, plus an icon looked up by its bizCode. The whole response is kept alongside
 * its card list, because a tap forwards the group's id and name to PackOpenHelper together with
 * the card's own propJson.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.manager.opensdk.OpenPlatformManager;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.chinaums.jnsmartcity.utils.business.PackOpenHelper;
import com.chinaums.retrofitnet.api.bean.other.QueryVirtualGroupAction;
import com.chinaums.smartcity.commonlib.utils.ToastUtils;
import com.dorsaza.opensdk.download.model.IconPack;

import java.util.List;

public class LifePayListItemAdapter extends RecyclerView.Adapter<LifePayListItemAdapter.ViewHolder> {

    private List<QueryVirtualGroupAction.Response.CardListBean> lifeList;
    private Context context;
    private PackOpenHelper openBizPackControl;
    private QueryVirtualGroupAction.Response lifeListResponse;

    /**
     * response must be non-null, since its card list is read here; the list is kept by reference,
     * not copied.
     */
    public LifePayListItemAdapter(Context context, QueryVirtualGroupAction.Response response, PackOpenHelper openBizPackControl) {
        this.context = context;
        this.lifeListResponse=response;
        this.lifeList = response.getCardList();
        this.openBizPackControl=openBizPackControl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_pay_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both labels come straight from propJson keys; a missing key gives null from fastjson's
        // getString.
        holder.tv_life_name.setText(lifeList.get(position).getPropJson().getString("subTypeName"));
        holder.tv_life_type.setText(lifeList.get(position).getPropJson().getString("number"));
        IconPack iconPack=null;
        // A failed icon lookup is only logged. iconPack stays null and the row's icon is cleared.
        try {
            // Icons are resolved through the open platform manager under a fixed group code
            // together with the card's bizCode.
            iconPack = OpenPlatformManager.getInstance()
                    .getIconPackByBizCode("5300500000010", lifeList.get(position).getPropJson().getString("bizCode"));
        } catch (Exception e) {
            LogUtils.e("",e);
        }

        if(iconPack!=null)
        {
        holder.lifeIconIv.setImageBitmap(iconPack.getBitMap());
        }
        else
        {
        // Clearing the drawable stops a recycled row from keeping the previous card's icon when no
        // pack is found.
        holder.lifeIconIv.setImageDrawable(null);
        }
        // The handler re-reads the card at the bind-time position and passes the group id and name
        // as extra parameters, with "0" as the third argument.
        holder.ll_life_pay_item.setOnClickListener(o-> {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId",lifeListResponse.getGroupId());
            jsonObject.put("groupName",lifeListResponse.getGroupName());
            // Without a bizCode no pack can be named, so a toast saying the business resource id
            // is empty is shown instead.
            if(lifeList.get(position).getPropJson().getString("bizCode")!=null){
                openBizPackControl.openPackWithExtraParas(lifeList.get(position).getPropJson().getString("bizCode"),lifeList.get(position).getPropJson(),"0",jsonObject);
            }else{
                ToastUtils.show(context,"资源加载失败，业务资源id为空");
            }
        });
    }

    @Override
    public int getItemCount() {
        return lifeList.size();
    }

    /**
     * Holds the row's four views, looked up once when the row is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_life_type;
        private TextView tv_life_name;
        private ImageView lifeIconIv;
        private LinearLayout ll_life_pay_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_life_type = (TextView)itemView.findViewById(R.id.tv_life_type);
            tv_life_name = (TextView)itemView.findViewById(R.id.tv_life_name);
            lifeIconIv = (ImageView) itemView.findViewById(R.id.iv_life_icon);
            ll_life_pay_item = (LinearLayout) itemView.findViewById(R.id.ll_life_pay_item);
        }
    }

}
