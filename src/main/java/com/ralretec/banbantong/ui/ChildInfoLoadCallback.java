/*
 * Loads a child's details for NewChildrenInfoActivity. During parsing, the raw response is saved
 * as the user info in preferences. On success the response is parsed into UserInfo2, kept on the
 * activity and displayed. Results and errors are ignored once the activity's own loading dialog
 * has been cancelled.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.UserInfo2;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

final class ChildInfoLoadCallback extends RequestTask2 {
	final NewChildrenInfoActivity activity;

	ChildInfoLoadCallback(NewChildrenInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		// The save happens during parsing, so it takes place even when the user later cancels the
		// dialog.
		UserPreferences.getInstance().setUserInfo(result);
		return super.parseResult(result);
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!this.activity.loadingDialog.isCanceled()) {
			e.showErrorAndRelogin(activity);
			this.activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if (!this.activity.loadingDialog.isCanceled()) {
			activity.childrenInfo = com.alibaba.fastjson.JSON.parseObject((String) paramObject, UserInfo2.class);
			this.activity.setContent(activity.childrenInfo);
			this.activity.loadingDialog.dismiss();
		}
	}
}
