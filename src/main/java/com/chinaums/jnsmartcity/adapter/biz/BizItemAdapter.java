/*
 * Shows a list of IconPack items, where the flag chosen at construction decides which Item type
 * creates and binds every row. onCreateViewHolder builds the Item, lets it inflate the row and
 * stores it in the ViewHolder. onBindViewHolder hands the entry at that position to the stored
 * Item and wires click and long click to the listener. update swaps in a new list and redraws
 * everything.
 */
package com.chinaums.jnsmartcity.adapter.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.jnsmartcity.adapter.item.BizGvFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizGvHeadFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizLvFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizRecommendGvFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizSelectedServiceFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.BizServiceGvFunctionItem;
import com.chinaums.jnsmartcity.adapter.item.Item;
import com.chinaums.jnsmartcity.adapter.item.ItemViewHolder;
import com.dorsaza.opensdk.download.model.IconPack;

import java.util.ArrayList;
import java.util.List;

public class BizItemAdapter<T extends IconPack> extends RecyclerView.Adapter {
    private Context mContext;
    private final LayoutInflater inflater;

    /**
     * Never null after construction or update, since a null list is replaced by an empty one. The
     * list is stored as passed, not copied.
     */
    public List<T> functions;
    /**
     * Fixed for the adapter's life. No view type is reported, so all rows share the Item type this
     * value picks.
     */
    private int flag=-1;
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;

    public BizItemAdapter(Context context, List<T> appList) {
        this.mContext = context;
        if(appList!=null){
            this.functions = appList;
        }else {
            this.functions = new ArrayList<T>();
        }
        inflater = LayoutInflater.from(mContext);
    }

    public BizItemAdapter(Context context, List<T> appList, int flag){
        this(context,appList);
        this.flag=flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Item item;
        // Flag 5, 0, 6, 3, 1 and 2 each pick an Item type. Any other value, including the default
        // -1, falls to an Item that creates an empty view and binds nothing.
        if(flag== 5){
            item = new BizGvHeadFunctionItem();
        }else if(flag== 0){
            item = new BizGvFunctionItem();
        }else if(flag== 6){
            item = new BizServiceGvFunctionItem();
        }else if(flag== 3){
            item = new BizRecommendGvFunctionItem();
        }else if(flag== 1){
            item = new BizLvFunctionItem();
        }else if(flag== 2){
            item = new BizSelectedServiceFunctionItem();
        }else {
            item = new Item<IconPack>() {
                @Override
                public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    return new View(parent.getContext());
                }

                @Override
                public void onBindItem(@NonNull IconPack iconPack) {

                }
            };
        }
        // The Item both creates the view and later binds data, so the holder keeps it to route
        // each bind to the same Item.
        View view = item.onCreateItemView(inflater, parent);
        ItemViewHolder viewHolder = new ItemViewHolder<>(view, item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder<T> viewHolder = (ItemViewHolder<T>) holder;
        viewHolder.getmItem().onBindItem(functions.get(position));
        viewHolder.itemView.setOnClickListener(v -> {
            if(mOnItemClickListener!=null){
                // The position is captured when the row is bound, so it reflects the list as of
                // the last bind.
                mOnItemClickListener.onItemClick(position);
            }

        });
        viewHolder.itemView.setOnLongClickListener(v -> {
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemLongClick(position);
            }
            // Returning false does not consume the long press.
            return false;
        });

    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    /**
     * A null list becomes empty, which gives zero rows. notifyDataSetChanged rebinds all rows with
     * the new data.
     */
    public void update(List<T> appList) {
        if(appList!=null) {
            this.functions = appList;
        }else {
            this.functions = new ArrayList<T>();
        }
        notifyDataSetChanged();
    }
    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * 提供set方法供调用者设置
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public OnRecyclerViewItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }
}
