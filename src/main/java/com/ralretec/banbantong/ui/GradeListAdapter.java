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

/**
 * List adapter over a fixed list of grades; the row id is the position.
 */
final class GradeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Grade> grades;

	public GradeListAdapter(Context paramContext, List<Grade> paramList) {
		this.inflater = LayoutInflater.from(paramContext);
		this.grades = paramList;
	}

	@Override
	public final int getCount() {
		return this.grades.size();
	}

	@Override
	public final Grade getItem(int paramInt) {
		return this.grades.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		GradeViewHolder localGradeViewHolder;
		Grade localGrade;
		if (paramView == null) {
			// A null parent means the root layout params from the XML are not applied.
			paramView = this.inflater.inflate(R.layout.new_list_item_grade, null);
			localGradeViewHolder = new GradeViewHolder();
			localGradeViewHolder.gradeNameView = ((TextView) paramView.findViewById(R.id.item_title));
			paramView.setTag(localGradeViewHolder);
		} else {
			localGradeViewHolder = (GradeViewHolder) paramView.getTag();
		}
		localGrade = getItem(paramInt);
		// A null grade keeps whatever text the recycled row already had.
		if (localGrade != null)
			localGradeViewHolder.gradeNameView.setText(localGrade.getGradeName());
		return paramView;
	}
}
