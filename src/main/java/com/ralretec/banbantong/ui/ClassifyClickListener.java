/*
 * Selects one classify row. It stores the position in the adapter first, so the listener call and
 * redraw triggered by selectClassify already see the new selection.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ClassifyClickListener implements View.OnClickListener {
	private final int position;
	final ClassifyAdapter adapter;

	ClassifyClickListener(ClassifyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		adapter.selectClassify(position);
	}
}
