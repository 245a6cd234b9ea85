/*
 * Loads the area list for NewChooseAreaActiivty. On start it shows a loading dialog, and during
 * parsing it turns a non-empty response into AreaInfo objects. On success it dismisses the dialog
 * and hands the list to the activity; on error it dismisses the dialog and shows the error with
 * relogin handling. If the user has cancelled the dialog, the outcome is dropped and the UI is
 * left alone.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AreaInfo;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

final class AreaLoadCallback extends RequestTask2 {
	final NewChooseAreaActiivty activity;
	private LoadingDialog progressDialog;

	AreaLoadCallback(NewChooseAreaActiivty activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		if (!TextUtils.isEmpty(json)) {
			// The type token is needed for fastjson to build AreaInfo elements rather than generic
			// maps.
			List<AreaInfo> localList = com.alibaba.fastjson.JSON.parseObject(json, new AreaListTypeToken(this));
			return localList;
		}
		return super.parseResult(json);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// The dialog is created only here, so onError and onSuccess depend on onStart having run
		// first.
		this.progressDialog = new LoadingDialogBuilder(activity).build();
		this.progressDialog.show();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!this.progressDialog.isCanceled()) {
			this.progressDialog.dismiss();
			e.showErrorAndRelogin(activity);
		}
	}

	@Override
	protected final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		if (!this.progressDialog.isCanceled()) {
			this.progressDialog.dismiss();
			if (paramObject != null) {
				List list = (List) paramObject;
				NewChooseAreaActiivty.setAreaList(activity, list);
			}
		}
	}
}
