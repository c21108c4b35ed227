/*
 * Backs a grid of radio buttons, one per string in list, where only the button whose position
 * equals selectedId is checked. Callers change the choice through isChecked, which stores the new
 * position and redraws every row.
 */
package com.chinaums.yesrunnerPlugin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.chinaums.yesrunnerPlugin.R;

import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<String> list;
	/**
	 * -1 selects nothing; because the value is not range-checked, any position outside list also
	 * leaves every button unchecked.
	 */
	private int selectedId = -1;



	public GoodsTypeAdapter(Context context , List<String> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public GoodsTypeAdapter( Context context, List<String> list, int chosenWhat )
	{
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.selectedId = chosenWhat;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.item_gridview , null);

			holder = new ViewHolder();

			holder.type_name = (RadioButton) convertView.findViewById(R.id.rbtn_type_name);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.type_name.setText(list.get(position));


		// The check state is set on every bind, so a recycled view never keeps the check from its
		// earlier position.
		holder.type_name.setChecked(selectedId==position);

		return convertView;
	}

	public void isChecked(int position)
	{
		// For example, isChecked(2) checks the third button and unchecks the rest on the next
		// redraw.
		selectedId = position;
		notifyDataSetChanged();
	}


	private class ViewHolder
	{
		RadioButton type_name;
	}
}
