/*
 * Handles the server reply to a content edit on TextEditActivity. On success it returns the
 * child's name as the "content" extra with RESULT_OK and closes the screen. On error it shows the
 * error. Both paths do nothing once the loading dialog was canceled.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class ContentEditCallback extends RequestTask2 {
	
	final TextEditActivity activity;
	
	ContentEditCallback(TextEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onError(AppException error) {
		super.onError(error);
		// Checking the dialog first means a user who canceled the wait sees no late error.
		if(!activity.loadingDialog.isCanceled()) {
			activity.loadingDialog.dismiss();
			error.showErrorAndRelogin(activity);
		}
	}
	
	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		if(!activity.loadingDialog.isCanceled()) {
			activity.loadingDialog.dismiss();
			Intent data = new Intent();
			data.putExtra("content", activity.childInfo.getName());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
