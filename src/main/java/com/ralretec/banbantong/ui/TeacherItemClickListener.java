/*
 * Opens TeacherInfoActivity for a tapped teacher row. It passes the row's name, id, avatar URL and
 * another name, all read from the row's TeacherViewHolder tag.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.ui.adapter.TeacherViewHolder;

final class TeacherItemClickListener implements AdapterView.OnItemClickListener {
	
	final TeacherActivity activity;
	
	TeacherItemClickListener(TeacherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row view must carry a TeacherViewHolder as its tag, or this cast fails.
		TeacherViewHolder holder = (TeacherViewHolder) view.getTag();
		Intent userInfoIntent = new Intent(activity, TeacherInfoActivity.class);
		userInfoIntent.putExtra("name", holder.name);
		userInfoIntent.putExtra("id", holder.id);
		userInfoIntent.putExtra("avatar", holder.avatarUrl);
		userInfoIntent.putExtra("nikename", holder.anotherName);
		// Started for a result with request code 1, so TeacherActivity receives whatever the info
		// screen returns.
		activity.startActivityForResult(userInfoIntent, 1);
	}
}
