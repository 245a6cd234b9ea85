/*
 * Shares to one or more classes, showing a loading dialog while the request runs, and parses the
 * reply as a ShareInfo. If the dialog was not cancelled, success saves the share once for each
 * class id in the comma-separated classIds, then shows a success toast.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.json.parser.JsonUtils;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ShareInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class ShareToClassesTask extends RequestTask2 {
	private LoadingDialog progressDialog;
	
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final String classIds;
	private final ShareInfo share;

	ShareToClassesTask(NewCreditsMarketActivity activity, Context context,
			String classIds, ShareInfo share) {
		super();
		this.activity = activity;
		this.context = context;
		this.classIds = classIds;
		this.share = share;
	}

	@Override
	protected final Object parseResult(String json)
			throws AppException {
		
		// An empty response falls back to the base class parsing.
		if (!TextUtils.isEmpty(json)) {
			return JsonUtils.parseObject(json, ShareInfo.class);
		}
		
		return super.parseResult(json);
	}
	
	@Override
	protected final void onStart() {
		progressDialog = new LoadingDialogBuilder(context).show();
		super.onStart();
	}
	
	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		if(!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			e.showErrorAndRelogin(context);
		}
	}
	
	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if(!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			// split drops trailing empty pieces and keeps inner ones, which the blank check then
			// skips. For example, "3,,5," saves for 3 and 5 only. Each id is passed on untrimmed.
			String[] selectedClassIds = classIds.split(",");
			for (String classid : selectedClassIds) {
				if (!TextUtils.isEmpty(classid.trim())) {
					NewCreditsMarketActivity.saveShareToSelf(activity, classid, share);
				}
			}
			ToastUtil.show(activity.context, "分享成功");
		}
	}
}
