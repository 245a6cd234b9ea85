/*
 * Opens the profile of a tapped class member and waits for a result, using the member type as the
 * request code.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.storage.db.model.MemberRecord;

/**
 * 班级成员条目点击监听器
 */
final class ClassMemberItemClickListener implements
		AdapterView.OnItemClickListener {

	final ClassMemberActivity activity;

	ClassMemberItemClickListener(ClassMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		MemberRecord member = (MemberRecord) parent
				.getItemAtPosition(position);
		// Type 1 opens TeacherInfoActivity and type 2 ParentInfoActivity; the same value is the
		// request code, so returned results can be told apart by it.
		int viewType = member.getType();
		Class<?> clazz = null;
		switch (viewType) {
		case 1:
			clazz = TeacherInfoActivity.class;
			break;
		case 2:
			clazz = ParentInfoActivity.class;
			break;
		default:
			break;
		}
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("name", member.getName());
		intent.putExtra("id", member.getId());
		intent.putExtra("avatar", member.getAvatar() + "!200.jpg");
		// The type extra is 1 for an inter-platform group and 0 otherwise.
		intent.putExtra("type", activity.isInterPlatformGroup ? 1 : 0);
		activity.startActivityForResult(intent, viewType);
	}

}
