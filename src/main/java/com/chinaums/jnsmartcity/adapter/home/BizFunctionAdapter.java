/*
 * Grid adapter for home business function icons: at most seven functions, followed by a final
 * "more" cell. getCount both decides the cell count and trims the backing list to seven entries.
 * getView depends on that trim, reading each earlier position from functions and showing the more
 * label and icon at the last one. The list passed in is kept by reference, so trimming also
 * shortens the caller's list. update swaps in a new list and refreshes.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.utils.LogUtils;
import com.dorsaza.opensdk.download.model.IconPack;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class BizFunctionAdapter<T extends IconPack> extends BaseAdapter {
    Context mContext;
    List<T> functions;

    /**
     * Height factor, 0.42 unless the three-argument constructor supplies another value.
     */
    private double height = 0.42;// 高度参数

    public BizFunctionAdapter(Context context, List<T> appList) {
        this.mContext = context;
        // A null list becomes an empty one, so getCount never reads null; with no functions the
        // grid shows only the more cell.
        if (appList != null) {
            this.functions = appList;
        } else {
            this.functions = new ArrayList<>();
        }
    }

    public BizFunctionAdapter(Context context, List<T> appList, double heightValue) {
        this.mContext = context;
        if (appList != null) {
            this.functions = appList;
        } else {
            this.functions = new ArrayList<>();
        }
        this.height = heightValue;
    }

    @Override
    public int getCount() {
        // With 8 or more entries, indices 7 and up are removed, walking from the end so that no
        // index still to be visited shifts. For example, 10 entries drop indices 9, 8 and 7,
        // leaving 7 functions plus the more cell, a count of 8. With fewer entries, e.g. 5, the
        // count is 6.
        if (functions.size() >= 8) {
            for (int i = functions.size() - 1; i >= 0; i--) {
                if (i >= 7){
                    functions.remove(i);
                }
            }
            return 8;
        } else {
            return functions.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder viewHolder = null;
        // A new cell is inflated, its two views are cached in a tagged holder, and AutoUtils
        // scales it once; a recycled convertView reuses its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_function, parent, false);
            viewHolder = new FunctionViewHolder();
            viewHolder.functionNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.functionIconIv = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);

            AutoUtils.autoSize(convertView);

        } else {
            viewHolder = (FunctionViewHolder) convertView.getTag();
        }

        // getCount never exceeds 8 in either branch, so this test picks exactly the last position
        // as the more cell.
        if (getCount() <= 8 && position == getCount()-1){
            viewHolder.functionNameTv.setText(R.string.more);
            viewHolder.functionIconIv.setImageResource(R.drawable.icon_home_more);
        }else {
            IconPack functionModel = functions.get(position);
            viewHolder.functionNameTv.setText(functionModel.getName());
            viewHolder.functionIconIv.setImageBitmap(functionModel.getBitMap());
            // A missing bitmap leaves the icon empty and is only logged with the function name.
            if (functionModel.getBitMap() == null){
                LogUtils.e(LogUtils.getClassAndMethodLog(getClass().getSimpleName()) + "icon is null " + functionModel.getName());
            }
        }
        return convertView;
    }

    private class FunctionViewHolder {
        public TextView functionNameTv;
        public ImageView functionIconIv;
    }

    /**
     * Unlike the constructors, this notifies the grid at once; the new list is trimmed on the next
     * getCount.
     */
    public void update(List<T> appList) {
        if (appList != null) {
            this.functions = appList;
        } else {
            this.functions = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
