/*
 * Shows class groups that expand into their members. Group rows show the class name and an open or
 * closed arrow. Child rows show avatar, name, other name and a check mark. The check mark comes
 * from the SelectedMemberManager singleton when a row is bound, so the adapter holds no selection
 * state, and a change in selection shows only once rows are bound again. setData swaps the group
 * list and redraws.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.SelectedMemberManager;
import com.ralretec.banbantong.api.model.ClassMembers;
import com.ralretec.banbantong.api.model.Member;

import java.util.List;

public final class TalkParentExpandableAdapter extends BaseExpandableListAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;

	/**
	 * Each group's member list must be non-null, because child counts and lookups call it
	 * directly.
	 */
	private List<ClassMembers> groups;

	public TalkParentExpandableAdapter(Context context,
			List<ClassMembers> groups, ImageLoader imageLoader,
			DisplayImageOptions displayOptions) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public Member getChild(int groupPosition, int childPosition) {
		// Indexes go straight into the lists, so an out-of-range position throws.
		return groups.get(groupPosition).getMembers().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ClassMemberChildHolder holder = null;
		if (convertView == null) {
			// Child rows reuse the talk member layout. Its delete icon serves as badgeView and is
			// hidden once at inflation, because nothing shows it later.
			convertView = inflater.inflate(R.layout.talk_info_parent_item, null);
			holder = new ClassMemberChildHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.icon);
			holder.badgeView = (ImageView) convertView.findViewById(R.id.delete);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.anotherNameView = (TextView) convertView
					.findViewById(R.id.child_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.talk_parent_check);
			holder.badgeView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ClassMemberChildHolder) convertView.getTag();
		}
		Member m = getChild(groupPosition, childPosition);
		// Example: an avatar "a" loads "a!100.jpg". A null or empty avatar shows the default
		// member icon.
		if (!TextUtils.isEmpty(m.getAvatar())) {
			imageLoader.displayImage(m.getAvatar() + "!100.jpg", holder.avatarView,
					displayOptions);
		} else {
			holder.avatarView.setImageResource(R.drawable.member_default_icon);
		}
		holder.nameView.setText(m.getName());
		holder.anotherNameView.setText(m.getAnotherName());
		// Visibility is set both ways, so a recycled row does not keep another member's check.
		if (SelectedMemberManager.getInstance().isCheck(m.getAccountId())) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getMembers().size();
	}

	@Override
	public ClassMembers getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ClassGroupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_parent_group_item,
					null);
			holder = new ClassGroupHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.class_name);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ClassGroupHolder) convertView.getTag();
		}
		ClassMembers clazz = getGroup(groupPosition);
		// A null or empty class name shows as an empty string.
		if (TextUtils.isEmpty(clazz.getClassName())) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText(clazz.getClassName());
		}

		// The arrow follows the expanded state that the list passes in on each bind.
		if (isExpanded) {
			holder.arrowView.setImageResource(R.drawable.arrow_open);
		} else {
			holder.arrowView.setImageResource(R.drawable.arrow_close);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so the list delivers child clicks.
		return true;
	}

	/**
	 * Replaces the group list reference without copying it, then redraws.
	 */
	public void setData(List<ClassMembers> data) {
		this.groups = data;
		notifyDataSetChanged();
	}
}
