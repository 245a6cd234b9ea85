/*
 * Backs an expandable list of board records split into day groups. Each BoardGroup becomes a group
 * row with its date label and weekday, and each BoardRecord in it becomes a child row with title,
 * body, time and icons. Groups come in through the constructor or addGroups, which appends them
 * and refreshes the list. Every lookup goes through getGroup, which returns null for a missing
 * list or an out-of-range position, so counts fall back to zero and views skip binding.
 * getBoardIndex and getBoardSize turn group and child positions into one running index across all
 * groups.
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

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.ui.widget.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public final class BoardAdapter extends BaseExpandableListAdapter implements
		PinnedHeaderAdapter {
	/**
	 * Day groups in display order; stays null when the constructor receives null and no groups
	 * have been added yet.
	 */
	private List<BoardGroup> groups;
	private LayoutInflater inflater;

	public BoardAdapter(Context context, List<BoardGroup> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition) {

	}

	/**
	 * Appends after the existing groups, so callers must pass later groups last; a null list is
	 * replaced by an empty one first.
	 */
	public void addGroups(List<BoardGroup> g) {
		if (this.groups == null) {
			this.groups = new ArrayList<BoardGroup>();
		}
		this.groups.addAll(g);
		notifyDataSetChanged();
	}

	/**
	 * Sums the sizes of all groups before groupPosition and adds childPosition: with group sizes 3
	 * and 2, group 1 child 1 gives 3 + 1 = 4. Returns -1 only when there is no group list.
	 */
	public int getBoardIndex(int groupPosition, int childPosition) {
		if (this.groups != null) {
			int index = 0;
			for (int i = 0; i < groupPosition; i++) {
				index += this.groups.get(i).getBoardSize();
			}
			index += childPosition;
			return index;
		}
		return -1;
	}

	/**
	 * Passes the past-the-end child of the last group to getBoardIndex, which yields the total
	 * record count: group sizes 3 and 2 give 3 + 2 = 5.
	 */
	public int getBoardSize() {
		if (this.groups == null || this.groups.isEmpty()) {
			return 0;
		}
		int groupPosition = getGroupCount() - 1;
		int childPosition = getChildrenCount(groupPosition);
		return getBoardIndex(groupPosition, childPosition);
	}

	public BoardRecord getChild(int groupPosition, int childPosition) {
		BoardGroup group = getGroup(groupPosition);
		return group != null ? group.getBoard(childPosition) : null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BoardChildViewHolder holder;
		// A new row is inflated and its views are cached in a holder; a recycled row reuses the
		// holder from its tag, so each visibility below is set in both branches to clear state
		// left by the row's previous record.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_board_list_child, null);
			holder = new BoardChildViewHolder();
			holder.imageIcon = ((ImageView) convertView
					.findViewById(R.id.imageicon));
			holder.recordIcon = ((ImageView) convertView
					.findViewById(R.id.recordicon));
			holder.readIcon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.titleView = ((TextView) convertView.findViewById(R.id.title));
			holder.bodyView = ((TextView) convertView.findViewById(R.id.body));
			holder.timeView = ((TextView) convertView.findViewById(R.id.time));
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (BoardChildViewHolder) convertView.getTag();
		}
		// no divider for a single child or below the last child
		int childrenCount = getChildrenCount(groupPosition);
		if (childrenCount == 1 || childPosition == (childrenCount - 1)) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		BoardRecord board = getChild(groupPosition, childPosition);
		if (board != null) {
			// A read state of 2 shows only readIcon; any other value hides readIcon and shows each
			// attachment icon only when its list field is non-empty.
			if (board.getIsRead() == 2) {
				holder.imageIcon.setVisibility(View.GONE);
				holder.recordIcon.setVisibility(View.GONE);
				holder.readIcon.setVisibility(View.VISIBLE);
			} else {
				holder.readIcon.setVisibility(View.GONE);
				String record = board.getRecords();
				if (!TextUtils.isEmpty(record)) {
					// split drops trailing empty strings, so a value made only of commas, such as
					// ",,", yields length 0 and hides the icon.
					String adds[] = record.split(",");
					if (adds != null && adds.length > 0) {
						holder.recordIcon.setVisibility(View.VISIBLE);
					} else {
						holder.recordIcon.setVisibility(View.GONE);
					}
				} else {
					holder.recordIcon.setVisibility(View.GONE);
				}

				String photo = board.getImages();
				if (!TextUtils.isEmpty(photo)) {
					String adds[] = photo.split(",");
					if (adds != null && adds.length > 0) {
						holder.imageIcon.setVisibility(View.VISIBLE);
					} else {
						holder.imageIcon.setVisibility(View.GONE);
					}
				} else {
					holder.imageIcon.setVisibility(View.GONE);
				}
			}
			holder.titleView.setText(board.getTitle());
			holder.bodyView.setText(board.getBody());
			// Formatted as HH:mm by BoardGroup.formatTime; a null time shows empty text.
			holder.timeView.setText(BoardGroup.formatTime(board.getTime()));
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		BoardGroup group = getGroup(groupPosition);
		return group != null ? group.getBoardSize() : 0;
	}

	public BoardGroup getGroup(int groupPosition) {
		return (this.groups != null) && (groupPosition < this.groups.size()) ? this.groups
				.get(groupPosition) : null;
	}

	public int getGroupCount() {
		return this.groups != null ? this.groups.size() : 0;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BoardGroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_board_list_group, null);
			holder = new BoardGroupViewHolder();
			holder.timeView = ((TextView) convertView
					.findViewById(R.id.grouptime));
			holder.weekView = ((TextView) convertView
					.findViewById(R.id.groupweek));
			convertView.setTag(holder);
		} else {
			holder = (BoardGroupViewHolder) convertView.getTag();
		}
		BoardGroup group = getGroup(groupPosition);
		if (group != null) {
			holder.timeView.setText(group.getTime());
			holder.weekView.setText(group.getWeek());
		}
		return convertView;
	}

	/**
	 * The last index is the child count minus one, so in a group of 3 children only childPosition
	 * 2 returns 2; an empty or missing group makes the last index -1.
	 */
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		int lastChildIndex = getChildrenCount(groupPosition) - 1;
		if (childPosition == lastChildIndex) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Ids are plain positions, which shift when groups are inserted before them, so they are not
	 * declared stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
