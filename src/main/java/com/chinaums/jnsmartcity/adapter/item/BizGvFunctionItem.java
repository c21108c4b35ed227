/*
 * Builds one grid cell from the item_mine_function layout and fills its name text and icon bitmap
 * from an IconPack. onCreateItemView inflates the cell and keeps its two child views in fields,
 * and onBindItem then writes into them. So each instance serves exactly one view, and binding must
 * come after creation.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.dorsaza.opensdk.download.model.IconPack;

public class BizGvFunctionItem extends Item<IconPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_mine_function, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionNameTv.setText(iconPack.getName());
        functionIconIv.setImageBitmap(iconPack.getBitMap());
    }
}
