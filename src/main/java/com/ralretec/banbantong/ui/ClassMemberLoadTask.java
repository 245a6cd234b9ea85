/*
 * Loads cached class members from MemberStorage off the main thread, then shows them and requests
 * fresh ones. onPreExecute builds a non-cancellable loading dialog unless the activity is
 * reloading, doInBackground fills teacherMembers with type 1 and parentMembers with type 2 for
 * groupId, and onPostExecute dismisses the dialog and shows what was found.
 */
package com.ralretec.banbantong.ui;

import android.os.AsyncTask;

import com.ralretec.banbantong.storage.db.MemberStorage;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

/**
 * 加载班级成员异步任务
 */
final class ClassMemberLoadTask extends AsyncTask<Object, Object, Object> {

	final ClassMemberActivity activity;
	
	ClassMemberLoadTask(ClassMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		activity.teacherMembers = MemberStorage.getInstance().getMembers(
				activity.groupId, 1);
		activity.parentMembers = MemberStorage.getInstance().getMembers(
				activity.groupId, 2);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (null != activity.loadingDialog) {
			activity.loadingDialog.dismiss();
		}

		// When either list is cached, the members are shown at once and getGroupMembers runs with
		// false; when neither is, it runs with true.
		if (null != activity.teacherMembers || null != activity.parentMembers) {
			activity.showLoadedMembers(activity.teacherMembers, activity.parentMembers);
			activity.getGroupMembers(activity.groupId, false);
		} else {
			activity.getGroupMembers(activity.groupId, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		// reloading is read before finishReloading is called.
		if (!activity.reloading) {
			activity.loadingDialog = new LoadingDialogBuilder(activity)
					.setCanCancel(false).setMessage("正在加载...").build();
		}
		activity.finishReloading();
	}

}
