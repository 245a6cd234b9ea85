/*
 * Handles the server reply to publishing a moment. The reply is checked for an error before normal
 * parsing, and the publish button is re-enabled in every outcome. Nothing further is shown or
 * started if the progress dialog was already cancelled.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class PublishCallback extends RequestTask2 {
	final WriteMomentActivity activity;

	PublishCallback(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		AppException.checkResponse(json);
		return super.parseResult(json);
	}

	@Override
	protected final void onError(AppException exception) {
		super.onError(exception);
		this.activity.publishButton.setEnabled(true);
		if (!this.activity.progressDialog.isCanceled()) {
			exception.showErrorAndRelogin(this.activity);
			this.activity.progressDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		this.activity.publishButton.setEnabled(true);
		if (this.activity.progressDialog.isCanceled()) {
			return;
		}
		this.activity.progressDialog.dismiss();
		if (TextUtils.isEmpty(this.activity.fromSource)) {
			// With no source set, the caller receives RESULT_OK (-1). When the editor was opened
			// from the home screen, the moments list is started instead, with a title chosen by
			// the user's platform type. Any other source just closes the editor.
			this.activity.setResult(-1);
		} else if (this.activity.fromSource.equals("HomeActivity")) {
			Intent intent = new Intent(this.activity, MomentsActivity.class);
			String activityName = AppPreferences.isInterPlatformUser() ? "圈子" : "班级圈";
			intent.putExtra("activity_name", activityName);
			this.activity.startActivity(intent);
		}
		AppUtils.hideKeyboard(this.activity);
		this.activity.finish();
	}
}
