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

/**
 * List adapter over a fixed list of class summaries; the row id is the position.
 */
final class ClassListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClassSummary> classes;

	public ClassListAdapter(Context paramContext, List<ClassSummary> paramList) {
		this.inflater = LayoutInflater.from(paramContext);
		this.classes = paramList;
	}

	@Override
	public final int getCount() {
		// The list must not be null, or this throws.
		return this.classes.size();
	}

	@Override
	public final ClassSummary getItem(int paramInt) {
		return this.classes.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ClassViewHolder holder;
		if (paramView == null) {
			holder = new ClassViewHolder();
			// A null parent means the root layout params from the XML are not applied.
			paramView = this.inflater.inflate(R.layout.new_list_item_class, null);
			holder.nameView = ((TextView) paramView.findViewById(R.id.item_name));
			// The holder is cached in the tag so recycled rows skip findViewById.
			paramView.setTag(holder);
		} else {
			holder = (ClassViewHolder) paramView.getTag();
		}
		ClassSummary summary = getItem(paramInt);
		holder.nameView.setText(summary.getName());
		return paramView;
	}
}
