/*
 * Fetches an account's groups into the activity's pendingItems. parseResult maps a null or empty
 * body to null and otherwise parses it with fastjson into AccountInfo. onSuccess skips a null
 * result, so pendingItems keeps its old value then. Errors go to showErrorAndRelogin with the
 * activity's context.
 */
package com.ralretec.banbantong.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountInfo;
import com.ralretec.banbantong.task.RequestTask2;

final class ParseGroupsCallback extends RequestTask2 {
	final NewCreditsMarketDetailActivity activity;

	ParseGroupsCallback(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object parseResult(String result) {
		AccountInfo model = null;
		if (!TextUtils.isEmpty(result)) {
			model = JSON.parseObject(result, AccountInfo.class);
			if (model == null) {
				model = null;
			}
		}
		return model;
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onError(AppException e) {
		super.onError(e);
		e.showErrorAndRelogin(activity.context);
	}

	@Override
	protected final void onSuccess(Object result) {
		super.onSuccess(result);
		if (result != null) {
			AccountInfo accountInfo = (AccountInfo) result;
			if (accountInfo != null) {
				activity.pendingItems = accountInfo.getGroups();
			}
		}
	}
}
