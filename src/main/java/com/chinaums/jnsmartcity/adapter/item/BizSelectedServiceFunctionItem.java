/*
 * Builds a cell from the item_fragment_selected_service layout that shows three things from an
 * IconPack: a title, a subtitle and an icon. onCreateItemView caches the three child views, and
 * onBindItem fills them afterwards.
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

public class BizSelectedServiceFunctionItem extends Item<IconPack> {

    private ImageView functionIconIv;
    private TextView tvTitle;
    private TextView tvSubtitle;

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_fragment_selected_service, parent, false);
        tvTitle = (TextView) itemView.findViewById(R.id.title_function);
        tvSubtitle = (TextView) itemView.findViewById(R.id.subtitle_function);
        functionIconIv = (ImageView) itemView.findViewById(R.id.icon_function);
        return itemView;
    }

    @Override
    public void onBindItem(@NonNull IconPack t) {
        // The title takes the pack's name and the subtitle takes its tip, and both are set on each
        // bind.
        tvTitle.setText(t.getName());
        tvSubtitle.setText(t.getTip());
        functionIconIv.setImageBitmap(t.getBitMap());
    }
}
