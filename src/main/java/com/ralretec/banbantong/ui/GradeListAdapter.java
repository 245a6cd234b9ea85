/*
 * List adapter that shows a List<Grade> with one row per element, each row displaying the grade
 * name. Rows are inflated once and then recycled, with a GradeViewHolder kept in each view's tag
 * to hold the title view.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Grade;

import java.util.List;

final class GradeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Grade> grades;

	public GradeListAdapter(Context context, List<Grade> list) {
		this.inflater = LayoutInflater.from(context);
		this.grades = list;
	}

	@Override
	public final int getCount() {
		// The list must not be null; the row count is its size.
		return this.grades.size();
	}

	@Override
	public final Grade getItem(int position) {
		return this.grades.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
		GradeViewHolder gradeViewHolder;
		Grade localGrade;
		// The title view is looked up only when a row is first inflated; recycled rows get it back
		// from their tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.new_list_item_grade, null);
			gradeViewHolder = new GradeViewHolder();
			gradeViewHolder.gradeNameView = ((TextView) convertView.findViewById(R.id.item_title));
			convertView.setTag(gradeViewHolder);
		} else {
			gradeViewHolder = (GradeViewHolder) convertView.getTag();
		}
		localGrade = getItem(position);
		// A null grade leaves the row's earlier text in place, which may belong to a different
		// recycled row.
		if (localGrade != null)
			gradeViewHolder.gradeNameView.setText(localGrade.getGradeName());
		return convertView;
	}
}
