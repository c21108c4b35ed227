/*
 * Shows a fixed list of per-transaction amounts, lets the user pick one, and hands the pick back
 * to the caller as the activity result. The starting pick is read as an int from the
 * "userFreePwdValue" extra into selectedAmount. Tapping a row overwrites selectedAmount and
 * refreshes the adapter, which highlights whichever row equals it. Leaving through back or the
 * return icon passes selectedAmount through Common.moneyTran and returns it under the same extra
 * key with RESULT_OK.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinaums.pppay.util.Common;

public class ActivitySelectMicroFreeAmount extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView titleView;
	private ImageView returnButton;

	private ListView amountList;
	private ActivitySelectMicroFreeAmount.AmountAdapter amountAdapter;

	/**
	 * List order is row order: position 0 is 100, position 3 is 500. An incoming value not in this
	 * array leaves every row unhighlighted until the user taps one.
	 */
	private int[] amounts = { 100, 200, 300, 500 };
	/**
	 * Defaults to 0 when the caller sends no extra. Since 0 matches no entry, no row starts
	 * selected.
	 */
	private int selectedAmount;

	/**
	 * Returns RESULT_OK even when the user changed nothing, so the caller always receives the
	 * current pick on both exit paths.
	 */
	private void finishWithAmount() {
		Intent intent = new Intent();
		intent.putExtra("userFreePwdValue", Common.moneyTran(selectedAmount + "", 0));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithAmount();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.uptl_return) {
			finishWithAmount();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_micro_free_amount);

		selectedAmount = getIntent().getIntExtra("userFreePwdValue", 0);

		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(R.string.ppplugin_microfreepwd_amount_prompt);

		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(this);

		amountList = (ListView) findViewById(R.id.lv);
		amountAdapter = new AmountAdapter();
		amountList.setAdapter(amountAdapter);
		amountList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter serves amounts by the same index, so the tapped position maps straight to
		// its value. notifyDataSetChanged makes every visible row rebind, which moves the
		// highlight.
		selectedAmount = amounts[position];
		amountAdapter.notifyDataSetChanged();
	}

	final class AmountAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return amounts.length;
		}

		@Override
		public final Object getItem(int position) {
			return amounts[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. For that reason the icon, colour and
		 * divider are set on every call, both for the selected case and the unselected case.
		 * Otherwise a reused row would keep a stale highlight.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_lv_select_micro_free_amount, null);
				viewHolder = new ViewHolder();
				viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
				viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.cb_select);
				viewHolder.divider = convertView.findViewById(R.id.v_divider_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.amountText.setText(amounts[position] + "元/笔");
			boolean isSelect = amounts[position] == selectedAmount;

			if (isSelect) {
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
				viewHolder.amountText.setTextColor(getResources().getColor(R.color.red_ed2d32));
			} else {
				viewHolder.selectIcon.setVisibility(View.GONE);
				viewHolder.amountText.setTextColor(Color.BLACK);
			}

			// Only the last row hides its divider. With four amounts, that is position 3.
			if (position == getCount() - 1) {
				viewHolder.divider.setVisibility(View.GONE);
			} else {
				viewHolder.divider.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		final class ViewHolder {
			public TextView amountText;
			public ImageView selectIcon;
			public View divider;
		}
	}
}
