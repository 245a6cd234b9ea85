/*
 * Feeds an expandable contact list with pinned headers, grouped by letter. Each LetterGroup is a
 * group row showing its letter, and its getParents list supplies the child rows, each cast to
 * BaseAccount. Group and child views are inflated once and then reused through holders stored on
 * the view tag. getChildrenCount drives both the last-child divider and the pinned header state,
 * and configurePinnedHeader writes the group's letter into a separate header view.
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
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.BaseAccount;
import com.ralretec.banbantong.api.model.LetterGroup;
import com.ralretec.banbantong.ui.widget.PinnedHeaderAdapter;

import java.util.List;

public final class GroupedContactAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderAdapter {
	private LayoutInflater inflater;
	private List<LetterGroup> groups;
	private Context context;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public GroupedContactAdapter(Context context, List<LetterGroup> list,
			com.nostra13.universalimageloader.core.ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		inflater = LayoutInflater.from(context);
		groups = list;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public final void configurePinnedHeader(View header, int groupPosition) {
		TextView headerTitle = (TextView) header.findViewById(R.id.title);
		// Requires a valid groupPosition; an out-of-range index throws here.
		headerTitle.setText(groups.get(groupPosition).getLetter());
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getParents().get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A null convertView means a fresh row: item_contacts is inflated and its views are cached
		// in a holder on the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contacts, null);
			holder = new ChildViewHolder(this);
			holder.avatar = ((ImageView) convertView
					.findViewById(R.id.avatar));
			holder.name = ((TextView) convertView.findViewById(R.id.title));
			holder.anotherName = ((TextView) convertView
					.findViewById(R.id.iconContent));
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Hides the divider under the last child of a group; for example, a group of 3 children
		// hides it only at childPosition 2. The else branch must reset it because recycled rows
		// keep their old visibility.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		BaseAccount entity = (BaseAccount) getChild(groupPosition,
				childPosition);
		holder.id = entity.getId();
		holder.displayName = entity.getName();
		// A null or empty alternate name is stored in the holder as an empty string.
		if (!TextUtils.isEmpty(entity.getAnotherName()))
			holder.secondaryName = entity.getAnotherName();
		else
			holder.secondaryName = "";
		holder.avatarUrl = (entity.getAvatar() + "!100.jpg");
		holder.name.setText(entity.getName());
		holder.anotherName.setText(entity.getAnotherName());
		String avatarUrl = holder.avatarUrl;
		// A null avatar concatenates to "null!100.jpg", which has no "http", so the default head
		// image is shown instead of a load.
		if (avatarUrl.contains("http")) {
			StringBuilder sb = new StringBuilder(String.valueOf(entity.getAvatar()));
			sb.append("!100.jpg");
			imageLoader.displayImage(sb.toString(), holder.avatar,
					displayOptions);
		} else {
			holder.avatar.setImageResource(R.drawable.default_head_img);
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		int size = 0;
		try {
			// Returns 0 for position -1, a null list, a null group or null children. Any
			// exception, such as an index past the end, is printed and also yields 0.
			size = groupPosition == -1 ? 0 : ((groups == null) ? 0
					: ((groups.get(groupPosition) == null) ? 0
							: ((groups.get(groupPosition).getParents() == null) ? 0
									: (groups.get(groupPosition).getParents()
											.size()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition).getLetter();
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_group, null);
			holder = new GroupViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.divider = convertView.findViewById(R.id.separator);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The separator above the header is hidden only for the first group and set visible on
		// every other group, since header views are recycled.
		if (groupPosition == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.title.setText(groups.get(groupPosition).getLetter());
		return convertView;
	}

	@Override
	public final int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Only the last child of a group returns 2; for example, with 4 children, childPosition 3
		// gives 2 and positions 0 to 2 give 1.
		final int totalChildrenCount = getChildrenCount(groupPosition);
		// 2: header pushed up by the next group, 1: header shown
		if (childPosition == totalChildrenCount - 1)
			return 2;
		else
			return 1;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
