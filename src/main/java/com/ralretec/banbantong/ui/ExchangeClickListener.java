/*
 * Handles taps on a product row's exchange button. The button's tag holds the row position set in
 * ProductListAdapter.getView, and that position is parsed back to pick the ScoreType for the
 * exchange confirmation dialog.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ExchangeClickListener implements View.OnClickListener {
	
	final ProductListAdapter adapter;
	private final ProductViewHolder holder;

	ExchangeClickListener(final ProductListAdapter adapter, ProductViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View view) {
		if (view == holder.exchangeButton) {
			String tag = view.getTag().toString();
			NewCreditsMarketActivity.showExchangeConfirmDialog(adapter.activity, adapter.items.get(Integer.parseInt(tag)));
		}
	}

}
