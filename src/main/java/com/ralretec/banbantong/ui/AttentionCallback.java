/*
 * Finishes a follow request for one account. On success the attention flag is set to 1 before
 * saveAccount, so the stored row carries it. The activity then recounts accounts of that type, and
 * the adapter redraws the account.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.AccountDao;

final class AttentionCallback extends QuietApiCallback {
	private final AccountProfile account;
	private final Context context;
	private final AccountAdapter callback;
	private final int position;

	AttentionCallback(AccountProfile account, Context context, AccountAdapter callback, int position) {
		this.account = account;
		this.context = context;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onError(AppException e) {
		if (e != null) {
			if (!e.showErrorAndRelogin(context)) {
				ToastUtil.show(context, "关注失败");
			}
		} else {
			ToastUtil.show(context, "关注失败");
		}
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		// add to DB
		account.setIsAttention(1);
		AccountDao.getInstance(context).saveAccount(account);
		// refresh account count
		OpAddAccountActivity.refreshAccountCount(context, account.getAccountType());
		// refreshAttention UI
		callback.refreshAttention(account);
	}
}
