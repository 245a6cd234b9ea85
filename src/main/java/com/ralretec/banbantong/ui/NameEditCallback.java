/*
 * Finishes a profile edit from TextEditActivity. Errors are shown while the loading dialog is
 * still active. On success it hands the edited userProfile back as the "content" result and closes
 * the screen.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.storage.local.AppPreferences;

final class NameEditCallback extends RequestTask2 {

	final TextEditActivity activity;
	
	NameEditCallback(TextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onError(AppException error) {
		super.onError(error);
		if(!activity.loadingDialog.isCanceled()) {
			activity.loadingDialog.dismiss();
			error.showErrorAndRelogin(activity);
			}
	}

	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		// Unlike onError, this path does not check isCanceled, so the result is set and the screen
		// closed even after the wait was canceled.
		activity.loadingDialog.dismiss();
		Intent data = new Intent();
		data.putExtra("content", activity.userProfile);
		activity.setResult(Activity.RESULT_OK, data);
		// Only editType 1 also stores the new name as the saved account name.
		if(activity.editType == 1){
			AppPreferences.getInstance().setAccountName(activity.userProfile.getName());
		}
		activity.finish();
	}
}
