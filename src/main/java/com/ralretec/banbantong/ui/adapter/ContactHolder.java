/*
 * Caches the views of one ParentListAdapter row. Its public fields hold the bound account's id,
 * name, other name and avatar for code that reads the row's tag.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactHolder {
	public String avatar;
	public int id;
	public String name;
	public String anotherName;

	ImageView avatarView;
	TextView nameView;
	TextView anotherNameView;
	View dividerView;

	final ParentListAdapter adapter;

	public ContactHolder(ParentListAdapter adapter) {
		this.adapter = adapter;
	}
}
