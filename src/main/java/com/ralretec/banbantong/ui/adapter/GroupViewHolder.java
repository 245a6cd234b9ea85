/*
 * Holds the title and top divider of one letter-group header row, kept as the row's tag.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.TextView;

final class GroupViewHolder {
	TextView title;
	View divider;
	final GroupedContactAdapter owner;

	GroupViewHolder(final GroupedContactAdapter groupedContactAdapter) {
		this.owner = groupedContactAdapter;
	}

}
