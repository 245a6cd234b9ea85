/*
 * List adapter that shows a List<ClassSummary> with one row per element, each row displaying the
 * summary's name. Rows are inflated once and then recycled, with a ClassViewHolder kept in each
 * view's tag to hold its text view.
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

import java.util.List;

final class ClassListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClassSummary> classes;

	public ClassListAdapter(Context context, List<ClassSummary> list) {
		this.inflater = LayoutInflater.from(context);
		this.classes = list;
	}

	@Override
	public final int getCount() {
		// The list must not be null; the row count is its size.
		return this.classes.size();
	}

	@Override
	public final ClassSummary getItem(int position) {
		return this.classes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is the position itself, so ids follow positions rather than the classes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
		ClassViewHolder holder;
		// The TextView is looked up only when a row is first inflated; a recycled row gets it back
		// from the holder in its tag.
		if (convertView == null) {
			holder = new ClassViewHolder();
			convertView = this.inflater.inflate(R.layout.new_list_item_class, null);
			holder.nameView = ((TextView) convertView.findViewById(R.id.item_name));
			convertView.setTag(holder);
		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}
		ClassSummary summary = getItem(position);
		holder.nameView.setText(summary.getName());
		return convertView;
	}
}
