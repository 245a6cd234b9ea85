/*
 * Fetches one teacher's details for TeacherInfoActivity. The loading dialog is shown when the
 * request starts, and the JSON reply is parsed into a UserInfo2. On success the details are passed
 * to showTeacherDetail. Errors go first to CannotChatHandler and then to the generic error
 * display.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.common.CannotChatHandler;
import com.ralretec.banbantong.task.RequestTask2;

final class TeacherDetailCallback extends RequestTask2 {
	
	final TeacherDetailTask task;
	
	TeacherDetailCallback(TeacherDetailTask task) {
		this.task = task;
	}
	
	@Override
	protected Object parseResult(String result) {
		UserInfo2 userInfo =com.alibaba.fastjson.JSON.parseObject(result,UserInfo2.class);
		// Both branches return userInfo, so a null parse result reaches onSuccess as null.
		return userInfo == null ? null : userInfo;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		this.task.activity.loadingDialog.show();
	}
	
	@Override
	protected void onError(AppException error) {
		super.onError(error);
		// Nothing is shown or dismissed once the dialog was canceled, so a wait the user abandoned
		// leaves the screen untouched.
		if(!this.task.activity.loadingDialog.isCanceled()) {
			// When CannotChatHandler takes the error (returns true), the generic error and relogin
			// display is skipped.
			if (!CannotChatHandler.handleApiError(task.activity, error, task.activity.userId)) {
				error.showErrorAndRelogin(this.task.activity);
			}
			this.task.activity.loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		if(!this.task.activity.loadingDialog.isCanceled()) {
			UserInfo2 user = (UserInfo2) object;
			TeacherInfoActivity.showTeacherDetail(this.task.activity, user);
			this.task.activity.loadingDialog.dismiss();
		}
	}
}
