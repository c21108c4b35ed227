/*
 * Image carousel over a list of image URLs. It reports Integer.MAX_VALUE items and maps each
 * position to a URL by modulo, so scrolling appears endless. Each image is loaded with Glide, and
 * a tap reports the adapter position to an optional listener.
 */
package com.chinaums.jnsmartcity.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 首页广告轮播：图片地址循环显示（条目数取很大，位置对图片数取模）
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<String> urls;
    private OnItemClickListener listener;

    public BannerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    /**
     * Position p shows URL p % size. With 3 URLs, position 7 shows index 1.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guard against division by zero in the modulo below; with no URLs getItemCount is 0
        // anyway.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        String url = urls.get(position % urls.size());
        Glide.with(context).load(url).into(holder.imageView);
        // The listener is read at click time, so one set after binding still gets clicks.
        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener receives the raw adapter position, which can far exceed the URL
                // count; reducing it modulo urls.size() gives the URL index.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * An empty or null URL list gives zero items, not an endless list.
     */
    @Override
    public int getItemCount() {
        return urls == null || urls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
