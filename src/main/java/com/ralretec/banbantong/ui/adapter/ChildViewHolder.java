/*
 * Holds one contact row's views, plus the id, names and avatar URL that
 * GroupedContactAdapter.getChildView copies from the bound account; the holder is kept as the
 * row's tag.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChildViewHolder {
	ImageView avatar;
	TextView name;
	TextView anotherName;
	View divider;
	public String avatarUrl;
	public int id;
	public String displayName;
	public String secondaryName;
	final GroupedContactAdapter owner;

	public ChildViewHolder(final GroupedContactAdapter groupedContactAdapter) {
		this.owner = groupedContactAdapter;
	}

}
