/*
 * Handles the reply to an apply-details request. On error, the activity's handleApplyError gets
 * the first try, and showErrorAndRelogin runs only when it returns false; a null error is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.StudentRecord;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class ApplyDetailsCallback extends QuietApiCallback {
	final ApplyDetailsActivity activity;

	ApplyDetailsCallback(ApplyDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(AppException e) {
		if (e != null) {
			if (!ApplyDetailsActivity.handleApplyError(activity, e)) {
				e.showErrorAndRelogin(activity);
			}
		}
	}

	@Override
	public final void onSuccess(Object result) {
		// A null result shows the default error toast. Otherwise the validation panel is made
		// visible before the record is filled in.
		if (result == null) {
			ToastUtil.showDefaultError(activity);
		} else {
			activity.validationPanel.setVisibility(View.VISIBLE);
			StudentRecord studentRecord = (StudentRecord) result;
			ApplyDetailsActivity.showApplyDetails(activity, studentRecord);
		}
	}
}
