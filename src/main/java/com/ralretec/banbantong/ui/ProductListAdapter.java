/*
 * Shows ScoreType products, each row with an image, a description and an exchange button labelled
 * with the score it needs. Rows are inflated once, and the ExchangeClickListener is attached at
 * that time. The row position is written into the button tag on every bind, so the listener reads
 * the item currently shown. items is package-visible because that listener reads it directly.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ScoreType;

import java.util.List;

public final class ProductListAdapter extends BaseAdapter {

	/**
	 * Stays null until a mode 1 setData call, and any other mode appends to it.
	 */
	List<ScoreType> items = null;

	final NewCreditsMarketActivity activity;
	
	public ProductListAdapter(NewCreditsMarketActivity activity) {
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
		ProductViewHolder productViewHolder = null;
		if (view == null) {
			productViewHolder = new ProductViewHolder(this);
			view = View.inflate(activity.context, R.layout.credit_market_product_list_item,
					null);
			productViewHolder.icon = (ImageView) view
					.findViewById(R.id.icon);
			productViewHolder.name = (TextView) view.findViewById(R.id.content);
			productViewHolder.exchangeButton = (TextView) view
					.findViewById(R.id.creditText);
			// One listener is made per inflated row and stays with it across reuse. It finds its
			// item through the button tag, not through a captured position.
			ExchangeClickListener l=new ExchangeClickListener(this, productViewHolder);
			productViewHolder.exchangeButton.setOnClickListener(l);
			view.setTag(productViewHolder);
		} else {
			productViewHolder = (ProductViewHolder) view.getTag();
		}
		// 对Item子View进行赋值
		productViewHolder.icon.setImageResource(-1);
		// A null image becomes an empty string, so no load is started for that row.
		String logoUrl = "";
		if (items.get(position).getImage() != null) {
			logoUrl = items.get(position).getImage();
		}
		if (!TextUtils.isEmpty(logoUrl)) {
			activity.imageLoader.displayImage(logoUrl, productViewHolder.icon,
					activity.displayOptions);
		}
		productViewHolder.name.setText(items.get(position).getDescription());
		// The %1$d format needs getScore to return an integer type. For a score of 50 the label
		// reads 需50积分.
		productViewHolder.exchangeButton.setText(String.format("需%1$d积分", items
				.get(position).getScore()));
		// This must be rewritten on every bind, because ExchangeClickListener parses it to index
		// items.
		productViewHolder.exchangeButton.setTag(position);
		return view;
	}

	

	/**
	 * 数据绑定
	 */
	public final void setData(List<ScoreType> items, int mode) {
		// Mode 1 keeps the caller's list object itself, while other modes append only non-empty
		// input. The view is always notified.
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
