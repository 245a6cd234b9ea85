/*
 * Backs a checkable list of classes and tracks the selection as a set of class ids rather than
 * positions. Each toggle or bulk select reports the new selected count to an optional listener and
 * then redraws the list. getSelectedClassList maps the id set back to class objects in list order.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ClassSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 班级选择列表适配器
 */
final class ClassCheckAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassSummary> classes;
	/**
	 * Holds class ids. Adding an id that is already present changes nothing, so the reported count
	 * is the number of distinct ids.
	 */
	private Set<Integer> selectedIds;
	private OnSelectChangedListener selectChangedListener;

	public ClassCheckAdapter(Context context, List<ClassSummary> schoolSummaries) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.classes = schoolSummaries;
		selectedIds = new HashSet<Integer>();
	}
	
	/**
	 * Called after every change to the id set. The listener is optional and may be unset.
	 */
	private void notifySelectionChanged(int selectedCount) {
		if (null != selectChangedListener) {
			selectChangedListener.onSelectChanged(selectedCount);
		}
		notifyDataSetChanged();
	}
	
	private boolean isSelected(int id) {
		return selectedIds.contains(id);
	}
	
	/**
	 * Position must be valid, because getItem indexes the list directly and throws on an
	 * out-of-range position.
	 */
	public final void toggleSelection(int position) {
		int id = getItem(position).getId();
		if (isSelected(id)) {
			selectedIds.remove(id);
			notifySelectionChanged(selectedIds.size());
		} else {
			selectedIds.add(id);
			notifySelectionChanged(selectedIds.size());
		}
	}

	/**
	 * Adds to the current selection without clearing it. Ids that match no class still count
	 * toward the reported size, but getSelectedClassList skips them.
	 */
	public final void selectIds(List<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		for (Integer id : ids) {
			selectedIds.add(id);
		}
		notifySelectionChanged(selectedIds.size());
	}

	@Override
	public final int getCount() {
		return classes.size();
	}

	@Override
	public final ClassSummary getItem(int position) {
		return classes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	public final List<ClassSummary> getSelectedClassList() {
		if (classes != null) {
			List<ClassSummary> selectedClassList = new ArrayList<ClassSummary>();
			// The countdown ends the scan once every selected id has been matched. For example,
			// with 2 ids selected in a list of 50, the loop stops at the second match.
			int selectedCount = selectedIds.size();
			if (selectedCount > 0) {
				for (ClassSummary clazz : classes) {
					if (selectedIds.contains(clazz.getId())) {
						selectedClassList.add(clazz);
						if (--selectedCount <= 0) {
							break;
						}
					}
				}
				return selectedClassList;
			}
		}
		// Reached when no list is set or the id set is empty, so callers get null instead of an
		// empty list.
		return null;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ClassCheckViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.clazz_list_item_check, null);
			holder = new ClassCheckViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.checkedView = convertView.findViewById(R.id.checked);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ClassCheckViewHolder) convertView.getTag();
		}

		holder.dividerView.setVisibility(View.GONE);
		int count = getCount();
		if (count == 1 || position == count - 1) {
			holder.dividerView.setVisibility(View.GONE);
		}

		final ClassSummary clazz = getItem(position);
		holder.nameView.setText(clazz.getName());
		// INVISIBLE, unlike GONE, keeps the check mark's layout space for unselected rows.
		if (isSelected(clazz.getId())) {
			holder.checkedView.setVisibility(View.VISIBLE);
		} else {
			holder.checkedView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	public final void setOnSelectChangedListener(OnSelectChangedListener selectChangedListener) {
		this.selectChangedListener = selectChangedListener;
	}
}
