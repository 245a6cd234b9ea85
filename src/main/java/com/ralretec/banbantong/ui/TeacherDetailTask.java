/*
 * Runnable that requests details for the teacher whose userId is held by the TeacherInfoActivity.
 * TeacherDetailCallback handles the reply.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class TeacherDetailTask implements Runnable {
	
	final TeacherInfoActivity activity;
	
	TeacherDetailTask(TeacherInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BanbantongApi.getTeacherDetail(activity, activity.userId, new TeacherDetailCallback(this));
	}

}
