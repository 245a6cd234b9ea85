/*
 * Shows the terms on TermsActivity. The reply is rendered as HTML into termsView, and errors go to
 * the relogin handling. Both paths skip all work once the loading dialog was canceled.
 */
package com.ralretec.banbantong.ui;

import android.text.Html;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.task.RequestTask2;

final class TermsCallback extends RequestTask2 {
	
	final TermsLoadTask task;
	
	TermsCallback(TermsLoadTask task) {
		this.task = task;
	}
	
	@Override
	protected void onError(AppException error) {
		super.onError(error);
		if(!task.activity.loadingDialog.isCanceled()) {
			error.showErrorAndRelogin(task.activity);
			task.activity.loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onSuccess(Object object) {
		super.onSuccess(object);
		if(!task.activity.loadingDialog.isCanceled()) {
			String content = (String) object;
			// The reply must be a String; Html.fromHtml turns its markup into styled text.
			task.activity.termsView.setText(Html.fromHtml(content));
			task.activity.loadingDialog.dismiss();
		}
	}
}
