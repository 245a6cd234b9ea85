/*
 * Holds the icon, name and exchange button views of one product row, shared with its click
 * listener.
 */
package com.ralretec.banbantong.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProductViewHolder {
	ImageView icon;
	TextView name;
	TextView exchangeButton;
	
	final ProductListAdapter adapter;

	public ProductViewHolder(ProductListAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}
