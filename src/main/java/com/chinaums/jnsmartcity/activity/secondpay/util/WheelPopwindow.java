/*
 * Shows a centred popup with a cyclic wheel for choosing one entry of a string array, and writes
 * the choice into a target TextView. The constructor builds the popup and dims the given
 * background view. showWheelPopwindow reveals that background and shows the popup, and any
 * dismissal hides the background again. setMtv redirects later choices to another TextView.
 */
package com.chinaums.jnsmartcity.activity.secondpay.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinaums.jnsmartcity.R;
import com.chinaums.jnsmartcity.view.spinnerwheel.AbstractWheel;
import com.chinaums.jnsmartcity.view.spinnerwheel.adapters.GroupAdapter;

public class WheelPopwindow {
	private TextView mTv;
	private AbstractWheel wView;
	private ImageView mBg;
	private PopupWindow popupWindow;
	public WheelPopwindow( final Context context,final String[] group,TextView tv,ImageView bg,String title)
	{
		mBg=bg;
		mTv=tv;
		View contentView=LayoutInflater.from(context).inflate(R.layout.wheelview_layout, null);
		wView=(AbstractWheel)contentView.findViewById(R.id.timeSelect);
		((TextView)contentView.findViewById(R.id.title)).setText(title);
		// Arrays of 15 or fewer entries get the label "提前" in the popup; longer ones get no label
		// here.
		if(group.length<=15){
			((TextView)contentView.findViewById(R.id.center)).setText("提前");
		}
		// Alpha 170 of 255 makes the background about two-thirds opaque.
		bg.getBackground().setAlpha(170);
		wView.setCyclic(true);
		wView.setVisibleItems(5);
		wView.setViewAdapter(new GroupAdapter(context, group));
		// Starts just before the middle: 31 entries select index 14, 10 entries select index 4.
		wView.setCurrentItem(group.length/2-1, false);
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// popupWindow is assigned later in this constructor, so it is set by the time a
				// button can be clicked.
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same 15-entry threshold picks the prefix: "每月" for longer arrays, "提前"
				// otherwise.
				if(group.length>15){
					mTv.setText("每月"+group[wView.getCurrentItem()]);	
				}else{
					mTv.setText("提前"+group[wView.getCurrentItem()]);
				}
				popupWindow.dismiss();
			}
		});
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width  指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置PopupWindow是否能响应外部点击事件
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);  //添加弹出、弹入的动画
		// Runs on cancel, confirm and outside touches alike, so the dimmed background is hidden
		// whenever the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mBg.setVisibility(View.GONE);
			}
		});
	}
  public void setMtv(TextView tv)
  {
	  mTv=tv;
  }
  public void showWheelPopwindow(View v)
  {
	  mBg.setVisibility(View.VISIBLE);
	  popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
  }
}
