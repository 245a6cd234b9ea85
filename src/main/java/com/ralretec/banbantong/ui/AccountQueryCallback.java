/*
 * Receives an account search result and hands it, with the name given at construction, to the
 * activity's showSearchResult. The result is cast to List<AccountProfile> without a type check.
 * Any error, null included, shows only a fixed failure toast.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import java.util.List;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

final class AccountQueryCallback extends QuietApiCallback {
	final OpAddAccountActivity activity;
	private final String receiverName;
	private final Context context;

	AccountQueryCallback(OpAddAccountActivity activity, String receiverName, Context context) {
		this.activity = activity;
		this.receiverName = receiverName;
		this.context = context;
	}

	@Override
	public final void onError(AppException e) {
		ToastUtil.show(context, "查询失败");
	}

	@Override
	public final void onSuccess(Object result) {
		List<AccountProfile> accounts = (List<AccountProfile>) result;
		activity.showSearchResult(receiverName, accounts);
	}
}
