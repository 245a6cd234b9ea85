/*
 * Finishes an unfollow request for one account. On success, the account's database row, its stored
 * messages under the account id, and its recent-chat entry under category 5 are deleted. After
 * that the account count for its type is refreshed. An error shows the failure toast after the
 * base handler runs.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;

final class CancelAttentionCallback extends QuietApiCallback {
	private final AccountProfile account;
	private final Context context;
	private final AccountAdapter callback;
	private final int position;

	CancelAttentionCallback(AccountProfile account, Context context, AccountAdapter callback, int position) {
		this.account = account;
		this.context = context;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void onError(AppException e) {
		super.onError(e);
		ToastUtil.show(context, "取消关注失败");
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		// remove from DB
		long accountId = account.getAccountId();
		AccountDao.getInstance(context).deleteAccountById(accountId);
		// 删除消息存储
		MessageRecordStore.getInstance(context).deleteByChatId(accountId);
		// 更新聊天列表
		RecentMessageStore.getInstance(context).deleteByCategoryAndId(
				5, accountId);
		// refresh account count
		OpAddAccountActivity.refreshAccountCount(context, account.getAccountType());
		// refreshAttention UI
		account.setIsAttention(0);
		callback.refreshAttention(account);
	}
}
