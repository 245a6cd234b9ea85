/*
 * Shows exchange records as rows with date, time, product name and credit amount. Each row is
 * inflated once and reused through a CreditRecordViewHolder kept in the view tag. Date and time
 * are both derived from the record's request date through DateUtil. setData replaces or appends to
 * the backing list and then notifies the view.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ExchangeRecord;
import com.ralretec.banbantong.common.DateUtil;

import java.util.List;

public final class CreditRecordAdapter extends BaseAdapter {

	/**
	 * Any mode other than 1 appends to this list, so a mode 1 call must come first.
	 */
	private List<ExchangeRecord> items = null;
	
	final NewCreditsMarketActivity activity;

	public CreditRecordAdapter(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取Item布局
	 */
	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		CreditRecordViewHolder creditRecordViewHolder = null;
		// Lookups run only for a newly inflated row; a recycled row gets its holder back from the
		// tag.
		if (view == null) {
			creditRecordViewHolder = new CreditRecordViewHolder(this);
			view = View.inflate(activity.context, R.layout.credit_market_credit_record_list_item,
					null);
			creditRecordViewHolder.dateText = (TextView) view
					.findViewById(R.id.dateText);
			creditRecordViewHolder.timeText = (TextView) view
					.findViewById(R.id.timeText);
			creditRecordViewHolder.productText = (TextView) view
					.findViewById(R.id.content);
			creditRecordViewHolder.creditText = (TextView) view
					.findViewById(R.id.creditText);
			view.setTag(creditRecordViewHolder);
		} else {
			creditRecordViewHolder = (CreditRecordViewHolder) view.getTag();
		}
		
		// 对Item子View进行赋值
		if (position % 2 == 1) {
			view.setBackgroundColor(0xfff7f7f7);
		} else {
			view.setBackgroundColor(0x00f7f7f7);
		}
		creditRecordViewHolder.dateText.setText(DateUtil
				.getCreditsMarketDate(items.get(position).getRequestDate()));
		creditRecordViewHolder.timeText.setText(DateUtil
				.getCreditsMarketTime(items.get(position).getRequestDate()));
		creditRecordViewHolder.productText.setText(items.get(position)
				.getProductName());
		// The credit number is shown followed by the character 分.
		creditRecordViewHolder.creditText.setText(items.get(position)
				.getCredit() + "分");
		return view;
	}

	/**
	 * 数据绑定
	 */
	public final void setData(List<ExchangeRecord> items, int mode) {
		// Mode 1 keeps the caller's list object itself. Other modes append only non-empty input,
		// and the view is notified in every case.
		if (mode == 1) {
			this.items = items;
		} else {
			if (items != null && items.size() > 0) {
				this.items.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

}
