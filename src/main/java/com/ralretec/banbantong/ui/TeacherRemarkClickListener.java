/*
 * Click handler that builds a RemarkDialogBuilder for TeacherInfoActivity's userId and shows the
 * dialog it produces. RemarkCallback receives this listener together with the name view and edit
 * button captured at construction, so any change to those views after a save goes through the
 * callback, not here. A new builder and dialog are created on every click.
 */
package com.ralretec.banbantong.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralretec.banbantong.ui.widget.RemarkDialogBuilder;

/**
 * Opens the remark dialog for the shown teacher and sends the outcome to RemarkCallback.
 */
final class TeacherRemarkClickListener implements View.OnClickListener {
	
	final TeacherInfoActivity activity;
	private final TextView nameView;
	private final Button editButton;
	
	TeacherRemarkClickListener(TeacherInfoActivity activity,TextView nameView,Button editButton) {
		this.activity = activity;
		this.nameView = nameView;
		this.editButton = editButton;
	}
	
	@Override
	public void onClick(View v) {

		// The name view and edit button are passed on so the callback can refresh them after
		// saving.
		RemarkDialogBuilder remarkDialogBuilder = new RemarkDialogBuilder(activity,activity.userId,new RemarkCallback(this,nameView,editButton));
		Dialog dialog = remarkDialogBuilder.buildDialog();
		dialog.show();
	}
}
