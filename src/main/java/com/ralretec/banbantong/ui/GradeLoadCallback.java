/*
 * Loads grades for NewChooseGradeActivity, using a loading dialog that the caller creates and
 * owns. On success it parses the response as a Grade array, builds a GradeListAdapter, installs it
 * on the activity's list view and dismisses the dialog. Errors are shown with relogin handling
 * through the given context. Both outcomes are ignored if the dialog has been cancelled.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.Grade;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;

import java.util.List;

final class GradeLoadCallback extends RequestTask2 {
	final NewChooseGradeActivity activity;
	private final LoadingDialog progressDialog;
	private final Context context;

	GradeLoadCallback(NewChooseGradeActivity activity, LoadingDialog progressDialog, Context context) {
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.context = context;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		return super.parseResult(json);
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!this.progressDialog.isCanceled()) {
			e.showErrorAndRelogin(context);
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if (!this.progressDialog.isCanceled()) {
			// The result is expected to reach onSuccess as the raw JSON string, because
			// parseResult leaves parsing to the base class.
			List localList = (List) com.alibaba.fastjson.JSON.parseArray((String) result, Grade.class);
			// The adapter is also stored on the activity so GradeItemClickListener can look up
			// tapped items.
			this.activity.adapter = new GradeListAdapter(this.context, localList);
			this.activity.listView.setAdapter(this.activity.adapter);
			this.progressDialog.dismiss();
		}
	}
}
