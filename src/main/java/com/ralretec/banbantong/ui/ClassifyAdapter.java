/*
 * Shows a list of classify entries as checkboxes, with only the entry at selectedPosition checked.
 * ClassifyClickListener writes selectedPosition and then calls selectClassify. That call notifies
 * the registered OnSelectClassifiedListener and redraws every row, so the check moves. The list
 * may be null and can be replaced through setData.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.ClassfyInfo;

import java.util.List;

final class ClassifyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassfyInfo> classifies;
	/**
	 * Package-visible so that ClassifyClickListener can set it. It starts at 0, so the first entry
	 * is checked until another is chosen, and setData does not reset it.
	 */
	int selectedPosition;

	private OnSelectClassifiedListener listener;

	public ClassifyAdapter(Context context, List<ClassfyInfo> classifies) {
		this.inflater = LayoutInflater.from(context);
		this.classifies = classifies;
	}
	
	public void setData(List<ClassfyInfo> classifies) {
		this.classifies = classifies;
		notifyDataSetChanged();
	}
	
	/**
	 * The argument goes only to the listener; the checked row comes from selectedPosition, which
	 * callers must set first.
	 */
	public void selectClassify(int selectedPosition) {
		if (this.listener != null) {
			this.listener.onClassifySelected(this, selectedPosition);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classifies != null ? classifies.size() : 0;
	}
	
	public List<ClassfyInfo> getData() {
		return classifies;
	}

	@Override
	public ClassfyInfo getItem(int position) {
		if (classifies != null && position >= 0 && position < classifies.size()) {
			return classifies.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClassifyViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.account_info_v1_account_classify_item, null);
			holder = new ClassifyViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(
					R.id.classify_btn);
			convertView.setTag(holder);
		} else {
			holder = (ClassifyViewHolder) convertView.getTag();
		}
		
		// Every bind sets the checked state explicitly, because a recycled checkbox would
		// otherwise keep the previous row's state.
		if (selectedPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		ClassfyInfo info = getItem(position);
		// Entries that are missing or have an empty name get blank text and no click listener, so
		// a tap cannot select them.
		if (info != null && !TextUtils.isEmpty(info.getClassfyName())) {
			holder.checkBox.setText(info.getClassfyName());
			holder.checkBox.setOnClickListener(new ClassifyClickListener(this, position));
		} else {
			holder.checkBox.setText("");
			holder.checkBox.setOnClickListener(null);
		}
		
		return convertView;
	}

	public void setOnSelectClassifiedListener(OnSelectClassifiedListener listener) {
		this.listener = listener;
	}
}
