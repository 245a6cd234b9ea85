/*
 * Shows a list of accounts, one row each with avatar, name, other name and a divider. getView
 * reuses a ContactHolder kept in the row's tag and copies the account's fields into it. It loads
 * the avatar through the shared ImageLoader only when the avatar is a web address. setData swaps
 * in a new list and redraws.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;

import java.util.List;

/**
 * 
 * 家长列表
 * 
 *
 */
public final class ParentListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<BaseAccount> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ParentListAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions displayOptions, List<BaseAccount> items) {
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null here, because size() is called on it directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_parent_info_item,
					null);
			holder = new ContactHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.parent_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.parent_name);
			holder.anotherNameView = (TextView) convertView
					.findViewById(R.id.parent_child_name);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		// The last row hides its divider. Both branches set visibility because a recycled view
		// keeps the previous row's state.
		if (position == getCount() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		BaseAccount account = items.get(position);
		holder.id = account.getId();
		holder.name = account.getName();
		// The holder stores an empty string for a missing other name, while the text view below
		// gets the raw value.
		holder.anotherName = !TextUtils.isEmpty(account.getAnotherName()) ? account
				.getAnotherName() : "";
		// Example: a null avatar becomes "null!100.jpg" through string concatenation. That value
		// contains no "http", so the default parent icon is shown.
		holder.avatar = account.getAvatar() + "!100.jpg";
		holder.nameView.setText(account.getName());
		holder.anotherNameView.setText(account.getAnotherName());
		if (holder.avatar.contains("http")) {
			imageLoader.displayImage(account.getAvatar() + "!100.jpg", holder.avatarView,
					displayOptions);
		} else {
			holder.avatarView.setImageResource(R.drawable.parent_default_icon);
		}

		return convertView;
	}

	/**
	 * Replaces the list reference without copying it and redraws all rows.
	 */
	public final void setData(List<BaseAccount> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
