/*
 * Runnable that requests the teacher list for a TeacherActivity. TeacherListCallback handles the
 * reply.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.BanbantongApi;

final class TeacherLoadTask implements Runnable {

	final TeacherActivity activity;

	TeacherLoadTask(TeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BanbantongApi.getTeachers(activity,
				new TeacherListCallback(this));
	}

}
