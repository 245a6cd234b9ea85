/*
 * Holds the icon, title and content views of one activity row, so a reused row skips repeated
 * lookups.
 */
package com.ralretec.banbantong.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ActivityViewHolder {
	ImageView icon;
	TextView title;
	TextView content;
	
	final ActivityListAdapter adapter;

	public ActivityViewHolder(ActivityListAdapter adapter) {
		this.adapter = adapter;
	}
	
	
}
