/*
 * Holds the date, time, product and credit views of one exchange record row, for reuse by its
 * adapter.
 */
package com.ralretec.banbantong.ui;

import android.widget.TextView;

public final class CreditRecordViewHolder {
	TextView dateText;
	TextView timeText;
	TextView productText;
	TextView creditText;
	
	final CreditRecordAdapter adapter;

	public CreditRecordViewHolder(CreditRecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}
