package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.School;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

import java.util.List;

/**
 * Loads schools for NewChooseSchoolActivity. During parsing, a non-empty response is turned into
 * School objects. On success the list goes to the activity, or a toast is shown when the result is
 * null; on error the message is shown with relogin handling. A loading dialog is created on start,
 * and once it has been cancelled, results and errors are dropped.
 */
final class SchoolLoadCallback extends RequestTask2 {
	final NewChooseSchoolActivity activity;
	private final Context context;
	private LoadingDialog progressDialog;

	SchoolLoadCallback(NewChooseSchoolActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected final Object parseResult(String json) throws AppException {
		if (!TextUtils.isEmpty(json)) {
			List<School> list = com.alibaba.fastjson.JSON.parseObject(json, new SchoolListTypeToken(this));
			return list;
		}
		return super.parseResult(json);
	}

	@Override
	protected final void onStart() {
		// The dialog is created here, so onError and onSuccess depend on onStart having run first.
		this.progressDialog = new LoadingDialogBuilder(context).build();
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if (!this.progressDialog.isCanceled()) {
			this.progressDialog.dismiss();
			e.showErrorAndRelogin(context);
		}
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if (!this.progressDialog.isCanceled()) {
			this.progressDialog.dismiss();
			// A null result shows a toast and does not call setSchoolList, so the activity's
			// current list stays as it was.
			if (result == null) {
				ToastUtil.show(context, "没有学校数据");
			} else {
				List list = (List) result;
				NewChooseSchoolActivity.setSchoolList(activity, list);
			}
		}
	}
}
