/*
 * Handles clicks on the class member screen by view id: back finishes the activity and clearSearch
 * runs searchMembers with the current input.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 班级成员页面点击监听器
 */
final class ClassMemberClickListener implements View.OnClickListener {
	
	final ClassMemberActivity activity;
	
	ClassMemberClickListener(ClassMemberActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_btn_back:
			activity.finish();
			break;
		// Passes false as the second argument, whereas the search text watcher passes true while
		// typing.
		case R.id.clearSearch:
			activity.searchMembers(activity.searchInput.getText().toString(), false);
			break;
		default:
			break;
		}
	}

}
