/*
 * Row holder for CommonAdapter. get either inflates a new row and stores the holder in the row's
 * tag, or pulls the holder back out of a reused row and updates its position. getView caches found
 * children, and the setter methods return this so calls can be chained.
 */
package com.chinaums.jnsmartcity.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter 的行：缓存行里找过的子 View
 */
public class ViewHolder {
    /**
     * The two text colors used by setTextColor, as ARGB values.
     */
    private static final int TEXT_BLACK = 0xff3c3c3c;
    private static final int TEXT_GRAY = 0xff969696;

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * Updated each time the row is reused, so it reflects the last position bound.
     */
    private int mPosition;

    /**
     * Private: rows are only built through get, which keeps the tag holding a ViewHolder.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get recover it from a reused convertView.
        mConvertView.setTag(this);
    }

    /**
     * If convertView is null, a new row is inflated. Otherwise the existing holder is reused and
     * only its position changes, so its cached child views stay valid.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast assumes convertView came from this class; a row built elsewhere would fail
        // here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Same lookup cache as RecyclerViewHolder: an id not found is searched again on every call.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The id must point to a TextView; the ImageView setter below likewise needs an ImageView.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 显示或隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示或不可见（INVISIBLE，保留位置）
     */
    public ViewHolder setVisible2(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 黑色或灰色文字
     */
    public ViewHolder setTextColor(int viewId, boolean black) {
        TextView tv = getView(viewId);
        tv.setTextColor(black ? TEXT_BLACK : TEXT_GRAY);
        return this;
    }
}
