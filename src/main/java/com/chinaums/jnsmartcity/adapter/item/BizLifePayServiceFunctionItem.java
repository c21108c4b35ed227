/*
 * Builds a cell from the item_life_pay_service layout and fills its name and icon from an
 * IconPack. onCreateItemView inflates the view and caches its children, and onBindItem writes into
 * them, so one instance serves one view and binding must follow creation.
 */
package com.chinaums.jnsmartcity.adapter.item;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.dorsaza.opensdk.download.model.IconPack;

public class BizLifePayServiceFunctionItem extends Item<IconPack> {

    private TextView functionNameTv;
    private ImageView functionIconIv;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.item_life_pay_service, parent, false);
        functionNameTv = (TextView) itemView.findViewById(R.id.tv_name);
        functionIconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack iconPack) {
        functionNameTv.setText(iconPack.getName());
        // The text size of 12 scaled pixels and the color #515151 are set on every bind,
        // overriding the layout's own styling of tv_name.
        functionNameTv.setTextSize(12);
        functionNameTv.setTextColor(Color.parseColor("#515151"));
        functionIconIv.setImageBitmap(iconPack.getBitMap());
    }
}
