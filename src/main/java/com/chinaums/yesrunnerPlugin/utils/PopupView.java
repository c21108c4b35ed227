/*
 * Inflates a three-row popup (share, collection, delete) into this LinearLayout and reports each
 * tap as an integer position. A tap first resets every icon and label to the normal look. It then
 * records the position in btnPosition and forwards it to the registered OnBtnClickListener.
 * Highlighting one row is a separate step done by show(). The same three constants are both tap
 * positions and show() types, so a caller can pass a received position straight back to show().
 */
package com.chinaums.yesrunnerPlugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;

public class PopupView extends LinearLayout  implements View.OnClickListener{
    public LinearLayout ll_share;
    ImageView iv_share;
    TextView tv_share;

    public LinearLayout ll_collection;
    public ImageView iv_collection;
    public TextView tv_collection;

    //运单列表界面删除运单
    public LinearLayout ll_delete;
    public ImageView iv_delete;
    public TextView tv_delete;

    /**
     * Row identifiers; each is both a value passed to OnBtnClickListener.onClick and a type code
     * accepted by show().
     */
    private final int SHARE = 0;
    private final int COLLECTION = 1;
    private final int DELETE = 2;

    /**
     * Last tapped row, -1 until the first tap; it is written on every tap even when no listener is
     * registered.
     */
    private int btnPosition = -1;

    public PopupView(Context context) {
        super(context);
        init(context);
    }

    public PopupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the lookups
     * below search this view's own tree. Every field must resolve before initListener and
     * resetViewStatus run, since both use the fields without null checks.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.waybill_popup_layout,this);
        ll_share = view.findViewById(R.id.ll_share_popup);
        iv_share = view.findViewById(R.id.iv_share_popup);
        tv_share = view.findViewById(R.id.tv_share_popup);

        ll_collection = view.findViewById(R.id.ll_collection_popup);
        iv_collection = view.findViewById(R.id.iv_collection_popup);
        tv_collection = view.findViewById(R.id.tv_collection_popup);

        ll_delete = view.findViewById(R.id.ll_delete_popup);
        iv_delete = view.findViewById(R.id.iv_delete_popup);

        ll_share = view.findViewById(R.id.ll_share_popup);
        ll_collection = view.findViewById(R.id.ll_collection_popup);
        iv_collection = view.findViewById(R.id.iv_collection_popup);
        tv_share = view.findViewById(R.id.tv_share_popup);
        tv_collection = view.findViewById(R.id.tv_collection_popup);
        ll_delete = view.findViewById(R.id.ll_delete_popup);
        iv_delete = view.findViewById(R.id.iv_delete_popup);
        tv_delete = view.findViewById(R.id.tv_delete_popup);

        initListener();
    }

    private void initListener(){
        ll_share.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
    }

    private OnBtnClickListener onClickListener;

    @Override
    public void onClick(View v) {
        // Clears any highlight before handling the tap; the tapped row is not highlighted here, so
        // a caller that wants it highlighted must call show() with the reported position.
        resetViewStatus();
        int id = v.getId();
        if (id == R.id.ll_share_popup) {
            btnPosition = SHARE;
            // The position is stored before this check, so btnPosition stays current even when no
            // listener is set.
            if (onClickListener == null) return;
            onClickListener.onClick(btnPosition);
        } else if (id == R.id.ll_collection_popup) {
            btnPosition = COLLECTION;
            if (onClickListener == null) return;
            onClickListener.onClick(btnPosition);
        } else if (id == R.id.ll_delete_popup) {
            btnPosition = DELETE;
            if (onClickListener == null) return;
            onClickListener.onClick(btnPosition);
        }
    }


    /**
     * Puts all three rows back to black text and the *_n icons; onClick and show both start from
     * this state, so at most one row carries the *_y look at a time.
     */
    private void resetViewStatus(){
        tv_share.setTextColor(Color.BLACK);
        tv_collection.setTextColor(Color.BLACK);
        tv_delete.setTextColor(Color.BLACK);
        iv_share.setImageResource(R.mipmap.share_n);
        iv_collection.setImageResource(R.mipmap.collection_n);
        iv_delete.setImageResource(R.mipmap.delete_n);
    }

    /**
     * 显示的类型 0 分享 1 收藏 2 删除
     * @param type
     */
    public void show(int type){
        // Resetting first means a call with a different type moves the highlight rather than
        // adding a second one; an unknown type such as -1 leaves every row unhighlighted.
        resetViewStatus();
        switch (type){
            case SHARE:
                iv_share.setImageResource(R.mipmap.share_y);
                tv_share.setTextColor(BasicsTools.BLUE_TEXT);
                break;
            case COLLECTION:
                iv_collection.setImageResource(R.mipmap.collection_y);
                tv_collection.setTextColor(BasicsTools.BLUE_TEXT);
                break;
            case DELETE:
                iv_delete.setImageResource(R.mipmap.delete_y);
                tv_delete.setTextColor(BasicsTools.BLUE_TEXT);
                break;
            default:
                break;
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets the position
     * callback for the popup instead of a click listener on the layout itself; passing null stops
     * callbacks.
     */
    public void setOnClickListener(OnBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Receives 0, 1 or 2 for the share, collection or delete row.
     */
    public interface OnBtnClickListener{
        void onClick(int position);
    }
}
