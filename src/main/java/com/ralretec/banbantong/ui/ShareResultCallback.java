/*
 * Completes a share request behind a loading dialog made in onStart, which onError and onSuccess
 * both read. If the user cancelled the dialog, nothing more happens. Otherwise the dialog is
 * dismissed, and on error showErrorAndRelogin runs.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ShareInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class ShareResultCallback extends RequestTask2 {
	final NewCreditsMarketDetailActivity activity;
	private final Context context;
	private final ShareInfo model;

	ShareResultCallback(NewCreditsMarketDetailActivity activity, Context context, ShareInfo model) {
		this.activity = activity;
		this.context = context;
		this.model = model;
	}

	private LoadingDialog progressDialog;

	@Override
	protected final void onStart() {
		progressDialog = new LoadingDialogBuilder(context).create();
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			e.showErrorAndRelogin(context);
		}
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if (!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			// A pendingCount of exactly 1 passes the same ShareInfo on to shareToGroups with the
			// activity's relationIdsText. Any other count, 0 included, ends with a success toast.
			if (activity.pendingCount == 1) {
				activity.shareToGroups(activity.context, activity.relationIdsText, model);
			} else {
				ToastUtil.show(activity.context, "分享成功");
			}
		}
	}

}
