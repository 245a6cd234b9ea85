/*
 * Runs a request behind a loading dialog. Once the user cancels the dialog, both outcomes are
 * silent. Otherwise the dialog is dismissed, and then either showErrorAndRelogin runs or the
 * activity's success dialog opens.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class LoadingDialogCallback extends RequestTask2 {
	final NewCreditsMarketDetailActivity activity;
	private final Context context;

	LoadingDialogCallback(NewCreditsMarketDetailActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	private LoadingDialog progressDialog;

	@Override
	protected final void onStart() {
		// The dialog is built before the base onStart. onError and onSuccess read it, so they rely
		// on onStart having run first.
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
		// A cancelled dialog also suppresses the success dialog.
		if (!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			activity.showSuccessDialog();
		}
	}

}
