/*
 * Shares a ShareInfo with a comma-separated list of receivers and saves a share message for each
 * one. parseResult parses a non-empty body into ShareInfo through ShareModelTypeToken and leaves
 * an empty body to the base task. onSuccess, however, uses the model given at construction. The
 * loading dialog is created in onStart, and a cancelled dialog suppresses both outcome handlers.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ShareInfo;
import com.ralretec.banbantong.common.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.ui.widget.LoadingDialog;
import com.ralretec.banbantong.ui.widget.LoadingDialogBuilder;

final class ShareToReceiversCallback extends RequestTask2 {
	final NewCreditsMarketDetailActivity activity;
	private final Context context;
	private final String receivers;
	private final ShareInfo model;

	ShareToReceiversCallback(NewCreditsMarketDetailActivity activity, Context context, String receivers,
			ShareInfo model) {
		this.activity = activity;
		this.context = context;
		this.receivers = receivers;
		this.model = model;
	}

	@Override
	protected final Object parseResult(String result) throws AppException {
		if (!TextUtils.isEmpty(result)) {
			ShareInfo model = JSON.parseObject(result,
					new ShareModelTypeToken(this));
			return model;
		} else {
			return super.parseResult(result);
		}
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
			// Blank entries are skipped, but kept names are passed untrimmed. "a, ,b" splits into
			// "a", " " and "b", so " " is dropped and "a" and "b" are saved, while "a, b" saves "
			// b" with its space.
			String[] receiverNames = receivers.split(",");
			for (String receiverName : receiverNames) {
				if (!TextUtils.isEmpty(receiverName.trim())) {
					activity.saveShareMessage(receiverName, model);
				}
			}
			ToastUtil.show(activity.context, "分享成功");
		}
	}
}
