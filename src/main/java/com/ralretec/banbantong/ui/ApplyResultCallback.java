/*
 * Handles the result of an approval request. On error it shows a failure toast and lets the
 * exception run its own error and relogin handling. On success it records the new status for the
 * given type in ApplyMessageDao. For status 2 or 3 it also opens an approval dialog, in green or
 * red, that carries the reason.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.graphics.Color;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;

final class ApplyResultCallback extends QuietApiCallback {
	private final int type;
	private final String reason;
	private final int status;
	private final Activity activity;

	ApplyResultCallback(Activity activity, int type, int status, String reason) {
		this.activity = activity;
		this.type = type;
		this.status = status;
		this.reason = reason;
	}

	@Override
	public void onError(AppException exception) {
		ToastUtil.show(activity, "审核失败.");
		if (exception != null) {
			exception.showErrorAndRelogin(activity);
		}
	}

	@Override
	public void onSuccess(Object t) {
		// The status is stored before the switch, so statuses other than 2 and 3 are still saved,
		// just without a dialog.
		ApplyMessageDao.getInstance(activity).updateStatus(type, status);
		switch (status) {
		case 2:
			ApplyDetailsActivity.showApprovalDialog(activity, "成功", Color.GREEN, reason);
			break;

		case 3:
			ApplyDetailsActivity.showApprovalDialog(activity, "拒绝", Color.RED, reason);
			break;
		default:
			break;
		}
	}
}
