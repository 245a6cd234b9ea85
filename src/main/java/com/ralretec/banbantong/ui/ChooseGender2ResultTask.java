/*
 * Callback for the gender save request on the second gender screen. On error it shows the error;
 * on success it returns the chosen gender to the caller as the extra "isMale" with RESULT_OK and
 * closes the screen.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

/**
 * 保存性别请求回调
 */
final class ChooseGender2ResultTask extends RequestTask2 {

	final ChooseGenderActivity2 activity;

	ChooseGender2ResultTask(ChooseGenderActivity2 activity) {
		this.activity = activity;
	}

	/**
	 * 异常处理
	 */
	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		// Does nothing once the loading dialog has been cancelled, so a late response neither
		// shows an error nor finishes the screen.
		if (!activity.loadingDialog.isCanceled()) {
			e.showErrorAndRelogin(activity);
			activity.loadingDialog.dismiss();
		}
	}

	/**
	 * 请求成功
	 */
	@Override
	protected final void onSuccess(Object data) {
		super.onSuccess(data);
		if (!activity.loadingDialog.isCanceled()) {
			activity.loadingDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra("isMale", activity.isMale);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
