/*
 * Caches the title and content views of an inbox message row.
 */
package com.ralretec.banbantong.ui.adapter;

import android.widget.TextView;

final class MessageHolder {
	TextView titleView;

	TextView contentView;
}
