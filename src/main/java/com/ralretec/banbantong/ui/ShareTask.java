/*
 * Sends a share request and parses the reply into a ShareInfo through ShareResultTypeToken. A
 * loading dialog is shown for every request. If the user cancels it, neither the error steps nor
 * the success steps run. On success, activity.shareTo picks the next step: 1 passes the
 * constructor's share and the activity's relationIds to shareToClasses, and any other value only
 * shows a toast.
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

final class ShareTask extends RequestTask2 {
	/**
	 * Unlike the list loaders, this task always creates the dialog in onStart.
	 */
	private LoadingDialog progressDialog;
	
	final NewCreditsMarketActivity activity;
	private final Context context;
	private final ShareInfo share;

	ShareTask(NewCreditsMarketActivity activity, Context context,
			ShareInfo share) {
		super();
		this.activity = activity;
		this.context = context;
		this.share = share;
	}

	@Override
	protected final Object parseResult(String json)
			throws AppException {
		
		// An empty response falls back to the base class parsing.
		if (!TextUtils.isEmpty(json)) {
			return JsonUtils.parseObject(json, new ShareResultTypeToken(this));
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
		// shareTo is set to 1 by ShareToClassClickListener and to 0 by ShareToSelfClickListener.
		if(!progressDialog.isCanceled()) {
			progressDialog.dismiss();
			// 分享成功
			if (activity.shareTo == 1) {
				//分享到班级
				NewCreditsMarketActivity.shareToClasses(activity, activity.context, activity.relationIds, share);
			} else {
				//分享到个人
				ToastUtil.show(activity.context, "分享成功");
			}
		}
	}
}
