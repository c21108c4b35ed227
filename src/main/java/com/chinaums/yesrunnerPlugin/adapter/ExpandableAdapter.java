/*
 * Feeds an ExpandableListView of comments: each group header shows a title from parentList, and
 * its children are the CommentBean entries mapped to that title in dataMaps. Child rows show
 * avatar, name, time, star rating, content and praise count. A tap on the praise area, after a
 * login check, flips the checkbox at once and posts a praise or unpraise request. A "00" reply
 * updates the bean's count and flag, sends message 1 to the caller's Handler and redraws the list;
 * a failure or error reply sets the checkbox back. Group positions map to keys through parentList,
 * so its order decides group order.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.yesrunnerPlugin.R;
import com.chinaums.yesrunnerPlugin.application.Constants;
import com.chinaums.yesrunnerPlugin.controller.http.OKHttp;
import com.chinaums.yesrunnerPlugin.controller.http.ResponseListener;
import com.chinaums.yesrunnerPlugin.model.CommentBean;
import com.chinaums.yesrunnerPlugin.model.param.GivePraiseParam;
import com.chinaums.yesrunnerPlugin.utils.BasicsTools;
import com.chinaums.yesrunnerPlugin.utils.FlexibleRatingBar;
import com.chinaums.yesrunnerPlugin.utils.GsonUtils;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.chinaums.yesrunnerPlugin.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableAdapter extends BaseExpandableListAdapter
{
	private Activity mActivity;
	private LayoutInflater inflater;

	/**
	 * Comments per group, keyed by group title; each parentList entry must be a key here, because
	 * every position lookup goes through it.
	 */
	private Map<String, List<CommentBean>> dataMaps;

	/**
	 * Group titles in display order; the array index is the group position.
	 */
	private String[] parentList;

	/**
	 * Receives a Message with what=1 after each praise change the server accepts.
	 */
	private Handler mHandler;

	public ExpandableAdapter( Activity context, Map<String, List<CommentBean>> dataMaps,
			String[] parentList, Handler handler )
	{
		mActivity = context;
		this.dataMaps = dataMaps;
		this.parentList = parentList;
		mHandler = handler;
		inflater = (LayoutInflater)mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		// Runs once per adapter, before any row is bound, with the default avatar resource.
		BasicsTools.configImageLoader( mActivity , R.mipmap.default_user_avatar);
	}

	@Override
	public int getGroupCount()
	{
		// The count comes from the map while titles come from parentList, so both must hold the
		// same set of keys.
		return dataMaps.size();
	}

	@Override
	public int getChildrenCount( int groupPosition )
	{
		return dataMaps.get( parentList[ groupPosition ] ).size();
	}

	@Override
	public Object getGroup( int groupPosition )
	{
		return dataMaps.get( parentList[ groupPosition ] ); // 获取数据
	}

	@Override
	public Object getChild( int groupPosition, int childPosition )
	{
		return dataMaps.get( parentList[ groupPosition ] ).get( childPosition ); // 获取数据
	}

	@Override
	public long getGroupId( int groupPosition )
	{
		return groupPosition; // 获取对应的Group的ID
	}

	@Override
	public long getChildId( int groupPosition, int childPosition )
	{
		return childPosition; // 获取Group对应的Child的ID
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		if( convertView == null ){
			convertView = inflater.inflate( R.layout.item_group, null);
		}
		convertView.setTag( R.layout.item_group, groupPosition );
		// The group position and child position are stored as tags on the row view; -1 in the
		// child slot marks a header row.
		convertView.setTag( R.layout.item_comment_layout, -1 );

		TextView tv_item_group = (TextView)convertView.findViewById( R.id.tv_item_group );
		tv_item_group.setText( parentList[ groupPosition ] );

		return convertView;
	}

	@Override
	public View getChildView( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
	{
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_comment_layout , null);

			// holder is a field, so it refers to whichever row was bound last; the click listener
			// works from the clicked view rather than from holder.
			holder = new ViewHolder();

			holder.iv_head_portrait = (RoundImageView) convertView.findViewById(R.id.iv_head_portrait_comment_item);
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name_comment_item);
			holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time_comment_item);
			holder.rating_bar = (FlexibleRatingBar)convertView.findViewById(R.id.rating_bar_comment_item);

			// Consuming every touch makes the stars display-only.
			holder.rating_bar.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{//把点击事件拦截不做处理，目的是让星星不能进行错误点击
					return true;
				}
			});

			holder.tv_score = (TextView)convertView.findViewById(R.id.tv_score_comment_item);
			holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content_comment_item);
			holder.cb_praise = (CheckBox)convertView.findViewById(R.id.cb_praise);
			holder.tv_praise = (TextView)convertView.findViewById(R.id.tv_praise_comment_item);
			holder.ll_praise = (LinearLayout)convertView.findViewById(R.id.ll_praise);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		convertView.setTag( R.layout.item_group, groupPosition );
		// These are the same tag keys as on header rows, here with the real child position.
		convertView.setTag( R.layout.item_comment_layout, childPosition );

		final CommentBean bean = dataMaps.get(parentList[groupPosition]).get(childPosition);

		// With no picture URL, no image request is made, and the default avatar is shown.
		if(!TextUtils.isEmpty(bean.getPictureUrl())){
			ImageLoader.getInstance().displayImage(bean.getPictureUrl(),holder.iv_head_portrait, BasicsTools.options);
		}
		else {
			holder.iv_head_portrait.setImageResource(R.mipmap.default_user_avatar);
		}

		if(!TextUtils.isEmpty(bean.getUserNickname())){
			holder.tv_name.setText(bean.getUserNickname());
		}
		else {
			String Phone = bean.getUserMobile();
			// With no nickname, the mobile number is shown instead, passed through getStarString
			// with bounds 3 and 7.
			holder.tv_name.setText(BasicsTools.getStarString(Phone,3,7));
		}

		// Drops the last three characters of createDate, so a 19-character value shows only its
		// first 16 characters.
		holder.tv_time.setText(bean.getCreateDate().substring(0,bean.getCreateDate().length()-3));
		holder.tv_praise.setText(""+bean.getPraiseAmount());
		holder.tv_content.setText(bean.getEvaluateContent());
		holder.rating_bar.setRating(bean.getServiceStar());
		holder.tv_score.setText(bean.getServiceStar()+"分");

		// Only "0" means not praised; any other value, including null, is recorded as praised.
		if("0".equals(bean.getIsPraise())){
			checkList.add(new IsCheckBean(groupPosition,childPosition,false));
		}else {
			checkList.add(new IsCheckBean(groupPosition,childPosition,true));
		}

		for (int i = 0; i < checkList.size(); i++) {
			IsCheckBean checkBean = checkList.get(i);
			if(checkBean.isChecked){
				holder.cb_praise.setChecked(true);
			}else{
				holder.cb_praise.setChecked(false);
			}
		}

		// A new listener is set on each bind, so it always holds this row's bean and positions.
		holder.ll_praise.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				if (!BasicsTools.isLogin()) {
					BasicsTools.showToast(mActivity, "您还没有登录，请先登录");
					return;
				}

				LinearLayout viewGroup = (LinearLayout)v;

				// Depends on the layout: the checkbox is the first child of ll_praise and the
				// count TextView is the second, which givePraise reads by index.
				CheckBox checkBox = (CheckBox)viewGroup.getChildAt(0);

				if(!checkBox.isChecked()){
					/**
					 * operateType = 0 点赞
					 */
					givePraise( bean, "0", viewGroup, groupPosition, childPosition );
					// The checkbox changes before the reply arrives; givePraise confirms the
					// change or reverts it.
					checkBox.setChecked(true);
				}else {
					/**
					 *  operateType = 1为取消点赞
					 */
					givePraise( bean, "1", viewGroup, groupPosition, childPosition );
					checkBox.setChecked(false);
				}

			}
		});

		return convertView;
	}

	/**
	 * Serialises the current customer id, the comment's evaluation id and the operate type ("0"
	 * praise, "1" unpraise) with Gson and posts them as request "BO08". It then updates the row
	 * views passed in as layout according to the reply.
	 */
	private  void givePraise( final CommentBean bean, final String type ,final LinearLayout layout,final int groupPosition,final int childPosition )
	{
		GivePraiseParam givePraiseParam = new GivePraiseParam();
		givePraiseParam.senderAccount = Constants.customerId;
		givePraiseParam.evaluationId = bean.getEvaluationId();
		givePraiseParam.operateType = type;
		String request = GsonUtils.gsonToJson( givePraiseParam );
		OKHttp.httpPost( mActivity, "BO08", request, new ResponseListener()
		{
			@Override
			public void onResponses( String result )
			{
				CheckBox mCheckBox = (CheckBox)layout.getChildAt(0);
				TextView mTextView = (TextView)layout.getChildAt(1);
				MLog.e( "lg","点赞 result======"+result );
				try
				{
					JSONObject jsonObject = new JSONObject( result );
					// getString throws if a key is missing, so such a reply lands in the catch
					// block and leaves the checkbox as the click set it.
					String failureMessage = jsonObject.getString( "message" );
					String messagecode = jsonObject.getString( "messageCode" );
					if (messagecode.equals( "00" )){
						Message msg =new Message();
						msg.what=1;
						mHandler.sendMessage(msg);
						// The count comes from the bean, not the TextView, so 5 becomes 6 on
						// praise or 4 on unpraise.
						int amount = bean.getPraiseAmount();
						if(type.equals( "0" )){
							int i = amount+1;
							mTextView.setText(""+i);

							BasicsTools.showToast( mActivity, "点赞成功" );
							bean.setPraiseAmount( i );
							bean.setIsPraise("1");
							mCheckBox.setChecked(true);
						}else {
							int i = amount-1;
							mTextView.setText(""+i);
							mCheckBox.setChecked(false);
							BasicsTools.showToast( mActivity, "取消点赞" );
							bean.setPraiseAmount( i );
							bean.setIsPraise("0");
						}
						// The bean was changed in place, so the redraw shows the new count and
						// praise flag.
						updateChildList(bean,groupPosition,childPosition);
					}
					else {

						// Undoes the early toggle: a failed praise unchecks the box and a failed
						// unpraise checks it again.
						if(type.equals( "0" ))
							mCheckBox.setChecked( false );
						else
							mCheckBox.setChecked( true );

						BasicsTools.showToast( mActivity, failureMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError( String errorMsg )
			{
				((CheckBox)layout.getChildAt(0)).setChecked(!type.equals( "0" ));
				// This mirrors the failure branch: the box is checked again only when the failed
				// request was an unpraise.
				BasicsTools.showToast(mActivity, errorMsg);
			}
		});
	}

	private void updateChildList(CommentBean bean,int groupPosition,int childPosition ){
		// bean is the same object held in dataMaps, so no copy back is needed before notifying.
		CommentBean bean1 = dataMaps.get(parentList[groupPosition]).get(childPosition);
		notifyDataSetChanged();
	}

	@Override
	public boolean isChildSelectable( int groupPosition, int childPosition )
	{
		return true; // 子选项是否可以选择
	}

	private class ViewHolder
	{
		RoundImageView iv_head_portrait;
		TextView tv_name;
		TextView tv_time;
		TextView tv_score;
		TextView tv_content;
		FlexibleRatingBar rating_bar;
		CheckBox cb_praise;
		TextView tv_praise;
		LinearLayout ll_praise;
	}

	private ViewHolder holder;

	/**
	 * An entry holding group, child and praised state is appended each time a child row is bound.
	 */
	List<IsCheckBean> checkList = new ArrayList<>();

	private class IsCheckBean
	{
		public int groupId;
		public int childId;
		public boolean isChecked;

		public IsCheckBean(int groupId, int childId, boolean isChecked) {
			this.groupId = groupId;
			this.childId = childId;
			this.isChecked = isChecked;
		}
	}
}
