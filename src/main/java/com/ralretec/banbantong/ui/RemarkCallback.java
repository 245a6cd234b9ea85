/*
 * Applies a teacher remark once it is accepted. The name view shows the remark with the user name,
 * the remark is saved and kept as remarkName, and the button label changes. The flag argument is
 * not read.
 */
package com.ralretec.banbantong.ui;

import android.widget.Button;
import android.widget.TextView;

final class RemarkCallback implements com.ralretec.banbantong.ui.widget.RemarkCallback {
	
	final TeacherRemarkClickListener parent;
	private final TextView nameView;
	private final Button editButton;
	
	RemarkCallback(TeacherRemarkClickListener parent, TextView nameView,Button editButton) {
		this.parent = parent;
		this.nameView = nameView;
		this.editButton = editButton;
	}

	@Override
	public void isRemarkOk(boolean flag, String message) {
		// For example, message "A" and userName "u1" display as "A(u1)".
		nameView.setText(message + "(" + parent.activity.userName + ")");
		TeacherInfoActivity.saveRemarkName(parent.activity, message);
		// Keeping remarkName on the activity lets ChatClickListener use the remark as the chat
		// title.
		parent.activity.remarkName = message;
		editButton.setText("修改备注");
	}

}
